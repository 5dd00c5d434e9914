/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.reactnativecommunity.netinfo;

public class NetInfoPackage extends standin.EmptyReactPackage {
}
