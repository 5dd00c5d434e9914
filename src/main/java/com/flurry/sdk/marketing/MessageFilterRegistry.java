package com.flurry.sdk.marketing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.flurry.sdk.db;
import com.flurry.sdk.eo;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keyed stores of listeners and filters; concurrent maps let registration proceed while a
 * notification walks them.
 */
abstract class MessageFilterRegistry<T> {
    static final String TAG = "com.flurry.sdk.marketing.j";
    Map<String, d<T>> filters;
    Map<String, f<T>> listeners;

    MessageFilterRegistry() {
        filters = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Registers a listener under the given key.
     *
     * @param instance The key the listener is registered under.
     * @param listener The listener to be added.
     */
    public void addListener(@NonNull String instance, @NonNull f<T> listener) {
        // Adding under an existing key replaces the earlier listener.
        listeners.put(instance, listener);
    }

    /**
     * Removes the listener registered under the given key.
     *
     * @param instance The key the listener was registered under.
     */
    public void removeListener(@NonNull String instance) {
        listeners.remove(instance);
    }

    /**
     * Adds a message filter.
     * <p>
     * A filter contains a list of json keys and an optional matching value.
     * A message matches a filter when the keys lead to a value in the message json,
     * and that value equals the filter's matching value if one is set.
     * Without a matching value only the existence of the keys is checked.
     *
     * @param filter The message filter.
     * @return A random tag associated with this filter.
     */
    public String addFilter(@NonNull d<T> filter) {
        // A random UUID tag means adding the same filter twice gives two entries with distinct
        // tags.
        String tag = UUID.randomUUID().toString();
        filters.put(tag, filter);
        return tag;
    }

    /**
     * Removes a filter by the tag returned when adding it.
     *
     * @param tag The tag associated with the filter.
     */
    public void removeFilter(@NonNull String tag) {
        filters.remove(tag);
    }

    /**
     * All notifications are handed to MarketingUtils.runOnMainThread, so listeners receive them there
     * rather than synchronously on the caller's thread.
     */
    protected final void notifyIntegrationType(final boolean autoIntegration) {
        MarketingUtils.runOnMainThread(new eo() {
            @Override
            public final void a() {
                for (Map.Entry<String, f<T>> entry : listeners.entrySet()) {
                    entry.getValue().a(autoIntegration);
                }
            }
        });
    }

    protected final void notifyNotificationStatus(final boolean notificationEnabled) {
        MarketingUtils.runOnMainThread(new eo() {
            @Override
            public final void a() {
                for (Map.Entry<String, f<T>> entry : listeners.entrySet()) {
                    entry.getValue().b(notificationEnabled);
                }
            }
        });
    }

    /**
     * Notifies all listeners that the token was refreshed.
     */
    protected final void notifyTokenRefreshed(@NonNull String token) {
        MarketingUtils.runOnMainThread(new eo() {
            @Override
            public final void a() {
                db.a(Log.INFO, TAG, "Notify that token is refreshed");
                for (Map.Entry<String, f<T>> entry : listeners.entrySet()) {
                    entry.getValue().a();
                }
            }
        });
    }

    abstract JSONObject toJson(T notification);

    /**
     * This method is written in a recursive manner.
     */
    final boolean matchesFilter(JSONObject notification, @NonNull d<T> filter, int jsonKeyIndex) {
        if (notification == null) {
            return false;
        }
        List<String> jsonKeys = filter.a;
        if (jsonKeys == null || jsonKeys.isEmpty() || jsonKeyIndex >= jsonKeys.size()) {
            return false;
        }
        final String key = jsonKeys.get(jsonKeyIndex);
        if (jsonKeyIndex == jsonKeys.size() - 1) { // terminal node, can start matching now
            // A key that is absent at the last level gives null and fails the match; a JSON null
            // counts as absent too.
            String value = notification.optString(key, null);
            String target = filter.b;
            // A null filter.b matches any present value; otherwise the match needs an exact string
            // equality, so a numeric 1 matches "1".
            return value != null && (target == null || target.equals(value));
        } else {
            // If current level description is json array, then any arbitrary element in the array matches
            // the filter would counts it a matching, and vice versa. E.g. {a: [{b: 1}, {b: 2}]}, as long as
            // any object has {b: 1}, such message is a matching.
            JSONArray nextLevelJsonArray = notification.optJSONArray(key);
            if (nextLevelJsonArray != null) {
                for (int i = 0; i < nextLevelJsonArray.length(); i++) {
                    if (matchesFilter(nextLevelJsonArray.optJSONObject(i), filter, jsonKeyIndex + 1)) {
                        return true;
                    }
                }
                // An array is searched one element at a time, and non-object elements are skipped
                // because optJSONObject returns null for them; an empty array never matches.
                return false;
            }
            JSONObject nextLevelJson = notification.optJSONObject(key);
            return nextLevelJson != null && matchesFilter(nextLevelJson, filter, jsonKeyIndex + 1);
        }
    }
}
