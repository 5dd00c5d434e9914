/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.instanceid;

public class RNFirebaseInstanceIdPackage extends standin.EmptyReactPackage {
}
