/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.masteratul.exceptionhandler;

public class ReactNativeExceptionHandlerPackage extends standin.EmptyReactPackage {
}
