/*
 * Plugs the marketing module into the SDK module lifecycle. init records the module name, passes
 * the options given at construction to p.a and creates a c from the context. destroy calls q.a,
 * destroys that c and drops the reference.
 */
package com.flurry.sdk.marketing;

import android.content.Context;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.sdk.dd;
import com.flurry.sdk.df;
import com.flurry.sdk.em;

public class MarketingModule implements df {
    private static final String TAG = "com.flurry.sdk.marketing.o";
    private static final String MARKETING_MODULE_NAME = "marketing";
    private FlurryMarketingModule flurryMarketingModule;
    private FlurryMarketingOptions flurryMarketingOptions;
    private c flurryMarketingCoreModule;

    protected MarketingModule() {
    }

    protected MarketingModule(FlurryMarketingOptions options) {
        flurryMarketingOptions = options;
    }

    @Override
    public void init(Context context) throws dd {
        em.a(MARKETING_MODULE_NAME, "11.6.0");
        p.a(flurryMarketingOptions);
        flurryMarketingCoreModule = new c(context);
    }

    @Override
    public void destroy() {
        q.a();
        // Requires a prior init: flurryMarketingCoreModule is null before init and after destroy.
        flurryMarketingCoreModule.destroy();
        flurryMarketingCoreModule = null;
    }
}
