/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.oblador.vectoricons;

public class VectorIconsPackage extends standin.EmptyReactPackage {
}
