/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import android.content.Context;

/** The concrete core module: created by MarketingModule, it initialises at once. */
final class c extends MarketingCoreModule {
    c(Context context) {
        init(context);
    }
}
