/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.LinkedHashSet;
import java.util.Set;

import zendesk.core.Zendesk;

/** Keeps the ids of requests that have updates on this device; none until one is recorded. */
public class RequestProvider {
    private final Zendesk zendesk;
    private final Set<String> updated = new LinkedHashSet<>();

    RequestProvider(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public void recordUpdate(String requestId) {
        updated.add(requestId);
    }

    /**
     * Uses recorded ids; the real SDK asks the server.
     */
    public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        if (zendesk.getIdentity() == null) {
            callback.onError(new ErrorResponse("No identity is set"));
            return;
        }
        callback.onSuccess(new RequestUpdates(updated));
    }
}
