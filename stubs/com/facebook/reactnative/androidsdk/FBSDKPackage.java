/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;

public class FBSDKPackage extends standin.EmptyReactPackage {
    /**
     * The callback manager is dropped in this stub, unlike the library's package, which keeps it
     * for its modules.
     */
    public FBSDKPackage(CallbackManager callbackManager) {
    }
}
