/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.android.marketing;

import com.flurry.sdk.marketing.MarketingModule;

/** The marketing module as the SDK's host creates it, with the app's options. */
public class FlurryMarketingModule extends MarketingModule {
    public FlurryMarketingModule(FlurryMarketingOptions options) {
        super(options);
    }
}
