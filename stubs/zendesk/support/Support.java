/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private final ProviderStore store = new ProviderStore();

    /** Gives the store its request provider once Zendesk is initialised. */
    public void init(Zendesk zendesk) {
        if (zendesk.isInitialized() && store.requestProvider == null) {
            store.requestProvider = new RequestProvider(zendesk);
        }
    }

    public ProviderStore provider() {
        return store;
    }

    public static class ProviderStore {
        private RequestProvider requestProvider;

        /** Null until {@link Support#init}. */
        public RequestProvider requestProvider() {
            return requestProvider;
        }
    }
}
