/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import com.flurry.android.marketing.FlurryMarketingOptions;

/** Keeps the marketing options given to the module. */
final class p {
    private static volatile FlurryMarketingOptions options;

    private p() {
    }

    static void a(FlurryMarketingOptions marketingOptions) {
        options = marketingOptions;
    }

    static FlurryMarketingOptions b() {
        return options;
    }
}
