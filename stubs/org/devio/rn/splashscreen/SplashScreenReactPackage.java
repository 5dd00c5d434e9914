/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package org.devio.rn.splashscreen;

public class SplashScreenReactPackage extends standin.EmptyReactPackage {
}
