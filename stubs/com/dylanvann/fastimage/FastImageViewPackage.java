/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.dylanvann.fastimage;

public class FastImageViewPackage extends standin.EmptyReactPackage {
}
