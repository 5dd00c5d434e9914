/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.support;

import java.util.HashSet;
import java.util.Set;

public class RequestUpdates {
    private final Set<String> requestIds;

    RequestUpdates(Set<String> requestIds) {
        this.requestIds = new HashSet<>(requestIds);
    }

    public boolean hasUpdatedRequests() {
        return !requestIds.isEmpty();
    }
}
