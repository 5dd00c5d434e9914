/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.android.marketing;

/** The app's marketing options: whether FCM is integrated automatically (null: not set). */
public class FlurryMarketingOptions {
    private final Boolean autoIntegration;

    public FlurryMarketingOptions(Boolean autoIntegration) {
        this.autoIntegration = autoIntegration;
    }

    public Boolean getAutoIntegration() {
        return autoIntegration;
    }
}
