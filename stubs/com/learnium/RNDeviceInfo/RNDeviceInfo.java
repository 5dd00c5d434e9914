/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.learnium.RNDeviceInfo;

public class RNDeviceInfo extends standin.EmptyReactPackage {
}
