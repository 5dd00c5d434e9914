/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ADM listeners: told the integration type and the notification status. */
public final class a {
    private static final a INSTANCE = new a();
    private final Map<String, f<Object>> listeners = new ConcurrentHashMap<>();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void addListener(String instance, f<Object> listener) {
        listeners.put(instance, listener);
    }

    public void removeListener(String instance) {
        listeners.remove(instance);
    }

    void a(boolean autoIntegration) {
        for (f<Object> listener : listeners.values()) {
            listener.a(autoIntegration);
        }
    }

    void b(boolean notificationEnabled) {
        for (f<Object> listener : listeners.values()) {
            listener.b(notificationEnabled);
        }
    }
}
