/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.reactnativecommunity.webview;

public class RNCWebViewPackage extends standin.EmptyReactPackage {
}
