/* Stand-in for the Zendesk Support SDK (a support service no registry here serves): only what the app calls. */
package com.zendesk.logger;

public final class Logger {
    private Logger() {
    }

    /**
     * Ignored here; Zendesk's Logger turns its logging on or off.
     */
    public static void setLoggable(boolean enabled) {
    }
}
