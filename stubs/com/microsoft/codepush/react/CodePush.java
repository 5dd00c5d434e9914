/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.microsoft.codepush.react;

import android.content.Context;

public class CodePush extends standin.EmptyReactPackage {
    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    /** No update is downloaded here: the bundle the app ships. */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
