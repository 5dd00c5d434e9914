/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.RNFetchBlob;

public class RNFetchBlobPackage extends standin.EmptyReactPackage {
}
