/*
 * Routes messaging events to registered listeners and decides the FCM integration mode. A lazily
 * created singleton holds an optional main-thread Handler that MarketingUtils.runOnMainThread
 * prefers. onRemoteMessage turns an incoming RemoteMessage into JSON through the object from
 * b.a(), then calls the listener stored under the key of each matching filter, or the default
 * listener when none matches. Every callback is posted to the main thread. The static notify
 * methods log, then forward integration type, token and notification status to b.a() and a.a().
 */
package com.flurry.sdk.marketing;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.flurry.sdk.db;
import com.flurry.sdk.eo;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketingNotifier {
    private static final String TAG = "com.flurry.sdk.marketing.k";
    private static MarketingNotifier instance;
    public Handler handler;

    private MarketingNotifier() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized MarketingNotifier getInstance() {
        if (instance == null) {
            instance = new MarketingNotifier();
        }
        return instance;
    }

    public final synchronized void onRemoteMessage(@NonNull final RemoteMessage message) {
        final b notifier = b.a();
        MarketingUtils.runOnMainThread(new eo() {
            @Override
            public void a() {
            }
        });
        // When toJson returns null, no filter is tried and the message goes to the default
        // listener.
        JSONObject messageJson = notifier.toJson(message);
        boolean sent = false;
        if (messageJson != null) {

            // Each matching filter produces its own delivery, so a message that matches two
            // filters is delivered twice; sent only records that at least one filter matched.
            for (final Map.Entry<String, d<RemoteMessage>> entry : notifier.filters.entrySet()) {
                d<RemoteMessage> filter = entry.getValue();
                // Matching starts at key index 0, the first key of the filter's path.
                if (notifier.matchesFilter(messageJson, filter, 0)) {
                    db.a(Log.INFO, TAG, "Notification filter matched");
                    MarketingUtils.runOnMainThread(new eo() {
                        @Override
                        public void a() {
                            // The lookup runs when the posted runnable executes on the main
                            // thread, not when the filter matched, so it finds whatever listener
                            // is stored under the filter's key at that moment.
                            notifier.listeners.get(entry.getKey()).a(message);
                        }
                    });
                    sent = true;
                }
            }
        }

        if (!sent) {
            MarketingUtils.runOnMainThread(new eo() {
                @Override
                public void a() {
                    notifier.defaultFcmListener.a(message);
                }
            });
        }
    }

    /**
     * c(token) runs synchronously on the caller's thread, while the listener notification is
     * posted to the main thread.
     */
    public static void onTokenRefreshed(@NonNull String token) {
        b.a().c(token);
        b.a().notifyTokenRefreshed(token);
    }

    static void notifyFcmIntegration(boolean autoIntegration) {
        db.a(Log.INFO, TAG, "Notify app FCM integration type: " + (autoIntegration ? "auto" : "manual"));
        b.a().notifyIntegrationType(autoIntegration);
    }

    static void notifyAdmIntegration(boolean autoIntegration) {
        db.a(Log.INFO, TAG, "Notify app ADM integration type: " + (autoIntegration ? "auto" : "manual"));
        a.a().a(autoIntegration);
    }

    static void notifyNotificationStatus(boolean notificationEnabled) {
        db.a(Log.INFO, TAG, "Notify app notification status: " + (notificationEnabled ? "allowed" : "not allowed"));
        b.a().notifyNotificationStatus(notificationEnabled);
        a.a().b(notificationEnabled);
    }

    /**
     * Order of resolution: first the FCM.autoIntegration boolean under FlurryNotificationSettings
     * in the JSON that n.a reads from the file; if n.a returns null, the value of m.a(). If m.a()
     * is also null, or the JSON lacks those keys or holds the wrong type, the result is true.
     */
    static boolean loadAutoIntegration(Context context) {
        try {
            JSONObject json = n.a("flurryNotificationConfig.json", context);
            if (json == null) {
                Boolean autoIntegrationType = m.a();
                if (autoIntegrationType == null) {
                    db.a(Log.ERROR, TAG, "Illegal argument: marketingAutoIntegrationType setting is not found");
                    return true;
                }
                return autoIntegrationType;
            }
            JSONObject notificationSettings = json.getJSONObject("FlurryNotificationSettings");
            JSONObject firebaseSettings = notificationSettings.getJSONObject("FCM");
            return firebaseSettings.getBoolean("autoIntegration");
        }  catch (JSONException e) {
            db.e(TAG, "flurryNotificationConfig.json is illegal, enable FCM auto integration by default");
            return true;
        }
    }
}
