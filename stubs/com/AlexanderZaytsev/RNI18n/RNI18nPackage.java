/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.AlexanderZaytsev.RNI18n;

public class RNI18nPackage extends standin.EmptyReactPackage {
}
