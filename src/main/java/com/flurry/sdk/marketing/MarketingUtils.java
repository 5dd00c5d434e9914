/*
 * Static helpers for messaging. One reports whether the app may show notifications. One switches
 * the component state of the two FCM listener services. One posts callbacks to the main thread,
 * using MarketingNotifier's handler when it is set and otherwise a new Handler on the main looper.
 */
package com.flurry.sdk.marketing;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.flurry.android.marketing.messaging.FCM.FlurryInstanceIDListenerService;
import com.flurry.android.marketing.messaging.FCM.FlurryMessageListenerService;
import com.flurry.sdk.db;
import com.flurry.sdk.eo;

public final class MarketingUtils {
    private static final String TAG = "com.flurry.sdk.marketing.l";

    private MarketingUtils() {
    }

    /**
     * areNotificationsEnabled exists only from API 24 (N), so older devices always report true;
     * from N on, a missing NotificationManager also counts as enabled.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static boolean isNotificationEnabled(@NonNull Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // For OS version pre N, notifications are always on
            return true;
        }
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager == null || notificationManager.areNotificationsEnabled();
    }

    public static void setMessagingServicesEnabled(@NonNull Context context, boolean enable) {
        db.a(Log.INFO, TAG, "Enabled FCM service: " + enable);
        // Both services always receive the same state, and DONT_KILL_APP keeps the running process
        // alive while the component state changes.
        int state = enable? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, FlurryInstanceIDListenerService.class),
                state,
                PackageManager.DONT_KILL_APP);
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, FlurryMessageListenerService.class),
                state,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Always posts, even when the caller is already on the main thread, so the runnable runs on a
     * later loop pass and never inline.
     */
    public static void runOnMainThread(@NonNull eo runnable) {
        Handler handler = MarketingNotifier.getInstance().handler;
        if (handler != null) {
            handler.post(runnable);
        } else {
            // In case we lost track of main thread's handler somehow
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
