/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk.marketing;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The FCM registry: listeners and filters of RemoteMessages, the default listener and the kept token. */
public final class b extends MessageFilterRegistry<RemoteMessage> {
    private static final b INSTANCE = new b();
    public f<RemoteMessage> defaultFcmListener;
    private volatile String token;

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    void c(String token) {
        this.token = token;
    }

    String token() {
        return token;
    }

    /** The message's data as JSON; a value that is itself a JSON object or array stays nested. */
    @Override
    JSONObject toJson(RemoteMessage message) {
        if (message == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                json.put(entry.getKey(), nested(entry.getValue()));
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private static Object nested(String value) {
        String v = value == null ? "" : value.trim();
        try {
            if (v.startsWith("{")) {
                return new JSONObject(v);
            }
            if (v.startsWith("[")) {
                return new JSONArray(v);
            }
        } catch (JSONException ignored) {
        }
        return value;
    }
}
