/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.invertase.firebase.fabric.crashlytics;

public class RNFirebaseCrashlyticsPackage extends standin.EmptyReactPackage {
}
