/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.analytics;

public class RNFirebaseAnalyticsPackage extends standin.EmptyReactPackage {
}
