/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.notifications;

public class RNFirebaseNotificationsPackage extends standin.EmptyReactPackage {
}
