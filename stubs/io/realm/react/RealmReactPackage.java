/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.realm.react;

public class RealmReactPackage extends standin.EmptyReactPackage {
}
