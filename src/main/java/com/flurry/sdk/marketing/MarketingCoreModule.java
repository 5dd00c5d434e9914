/*
 * Sets up the messaging side once until destroy is called. init decides whether FCM integration is
 * automatic, reports that choice, the ADM choice and the system notification setting to
 * MarketingNotifier, and, when automatic, forwards a non-null m.b() value to onTokenRefreshed. The
 * static initialized flag is read and written only inside the synchronized init and destroy, so
 * repeat init calls do nothing until destroy clears it.
 */
package com.flurry.sdk.marketing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.flurry.sdk.db;
import com.flurry.sdk.df;
import com.flurry.sdk.em;

public abstract class MarketingCoreModule implements df {
    private static final String TAG = "com.flurry.sdk.marketing.i";
    private static boolean initialized; // Set once init has completed
    // ADM auto integration is never switched on here
    private static boolean autoAdmIntegration;

    /**
     * Package-visible result of the last init, stored before the initialized flag is set.
     */
    static boolean autoFcmIntegration;

    @Override

    public synchronized void init(Context context) {
        if (context == null) {
            db.b(TAG, "context can not be null");
            return;
        }

        // The flag is set only after every step below has finished, so an early return on a null
        // context leaves later calls free to initialise.
        if (initialized) {
            // Ignore the redundant initialization
            db.e(TAG, "Ignore redundant Flurry initialization");
            return;
        }

        em.a("marketingCore", "11.6.0");

        db.a(Log.INFO, TAG, "Init FCM");
        autoFcmIntegration = MarketingNotifier.getInstance().loadAutoIntegration(context);
        MarketingNotifier.getInstance().notifyFcmIntegration(autoFcmIntegration);
        if (autoFcmIntegration) {
            String token = m.b();
            if (token != null) {
                MarketingNotifier.getInstance().onTokenRefreshed(token);
            }
        }
        // m.a() runs on AsyncTask's shared background executor, so init returns without waiting
        // for it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                m.a();
            }
        });

        db.a(Log.INFO, TAG, "Init ADM");
        MarketingNotifier.getInstance().notifyAdmIntegration(autoAdmIntegration);

        MarketingNotifier.getInstance().notifyNotificationStatus(MarketingUtils.isNotificationEnabled(context));

        initialized = true;
    }

    @Override
    public synchronized void destroy() {
        initialized = false;
    }
}
