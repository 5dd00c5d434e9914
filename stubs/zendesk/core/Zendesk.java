/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private Context context;
    private String url;
    private Identity identity;

    /**
     * Ignores appId and clientId; the real SDK doesn't.
     */
    public void init(Context context, String zendeskUrl, String appId, String clientId) {
        this.context = context.getApplicationContext();
        this.url = zendeskUrl;
    }

    public boolean isInitialized() {
        return context != null && url != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }
}
