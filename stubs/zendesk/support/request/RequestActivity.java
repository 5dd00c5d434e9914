/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.support.request;

import android.app.Activity;

/** The request screen: receives its configuration in the intent (UiConfig.EXTRA). */
public class RequestActivity extends Activity {
    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }
}
