/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package co.apptailor.googlesignin;

public class RNGoogleSigninPackage extends standin.EmptyReactPackage {
}
