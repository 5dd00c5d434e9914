/*
 * Holds the application context for code that has no Context of its own; getContext returns null
 * until initial runs.
 */
package org.geometerplus.zlibrary.ui.android.util;

import android.content.Context;

public class ContextHolder {

    private static Context applicationContext;

    public static void initial(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return applicationContext;
    }

}
