/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.flurry.android.reactnative;

public class FlurryPackage extends standin.EmptyReactPackage {
}
