/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.microsoft.appcenter.reactnative.appcenter;

import android.app.Application;

public class AppCenterReactNativePackage extends standin.EmptyReactPackage {
    public AppCenterReactNativePackage(Application application) {
    }
}
