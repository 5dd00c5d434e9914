/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.lugg.ReactNativeConfig;

public class ReactNativeConfigPackage extends standin.EmptyReactPackage {
}
