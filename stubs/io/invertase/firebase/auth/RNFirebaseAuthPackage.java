/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.auth;

public class RNFirebaseAuthPackage extends standin.EmptyReactPackage {
}
