/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.support.CustomField;

/**
 * Carries a request screen's custom fields, tags and subject; the builder copies each list it
 * receives, and show starts RequestActivity with only the passed configurations, put as one
 * ArrayList under EXTRA.
 */
public class RequestUiConfig implements UiConfig {
    private final List<CustomField> customFields;
    private final List<String> tags;
    private final String requestSubject;

    RequestUiConfig(List<CustomField> customFields, List<String> tags, String requestSubject) {
        this.customFields = customFields;
        this.tags = tags;
        this.requestSubject = requestSubject;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getRequestSubject() {
        return requestSubject;
    }

    public static class Builder {
        private List<CustomField> customFields = new ArrayList<>();
        private List<String> tags = new ArrayList<>();
        private String requestSubject;

        public Builder withCustomFields(List<CustomField> fields) {
            customFields = new ArrayList<>(fields);
            return this;
        }

        public Builder withTags(String... tags) {
            return withTags(Arrays.asList(tags));
        }

        public Builder withTags(List<String> tags) {
            this.tags = new ArrayList<>(tags);
            return this;
        }

        public Builder withRequestSubject(String subject) {
            requestSubject = subject;
            return this;
        }

        public UiConfig config() {
            return new RequestUiConfig(customFields, tags, requestSubject);
        }

        /** Starts the request screen with the given configurations. */
        public void show(Context context, UiConfig... configs) {
            ArrayList<UiConfig> list = new ArrayList<>(Arrays.asList(configs));
            context.startActivity(new Intent(context, RequestActivity.class).putExtra(EXTRA, list));
        }
    }
}
