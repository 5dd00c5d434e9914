/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package zendesk.commonui;

import java.io.Serializable;

/** A screen's configuration, handed to the screen in its intent. */
public interface UiConfig extends Serializable {
    String EXTRA = "ZENDESK_UI_CONFIGS";
}
