/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import com.flurry.android.marketing.FlurryMarketingOptions;

/** Reads the marketing settings: the kept token and the auto-integration option. */
final class m {
    private m() {
    }

    static Boolean a() {
        FlurryMarketingOptions options = p.b();
        return options == null ? null : options.getAutoIntegration();
    }

    static String b() {
        return b.a().token();
    }
}
