/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.links;

public class RNFirebaseLinksPackage extends standin.EmptyReactPackage {
}
