/* Stand-in for a part of the Flurry SDK that no registry here serves, written from the calls of the app's copies in com.flurry.sdk.marketing. */
package com.flurry.sdk;

import android.util.Log;

/** The SDK's logger, handing on to android.util.Log. */
public final class db {
    private db() {
    }

    public static void a(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }
}
