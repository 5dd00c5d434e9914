/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk;

import android.content.Context;

/** A module of the SDK. */
public interface df {
    void init(Context context) throws dd;

    void destroy();
}
