/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.config;

public class RNFirebaseRemoteConfigPackage extends standin.EmptyReactPackage {
}
