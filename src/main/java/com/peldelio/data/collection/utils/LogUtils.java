/*
 * Logs debug text under one fixed tag only when LOG_DEBUG or DEBUG is set; otherwise the message
 * is dropped.
 */
package com.peldelio.data.collection.utils;

import android.util.Log;

import com.peldelio.data.collection.DataCollectionApplication;

public class LogUtils {
    private static final String TAG = "zp_test";

    public static void d(String content) {
        if (DataCollectionApplication.LOG_DEBUG) {
            Log.d(TAG, content);
        } else if (DataCollectionApplication.DEBUG) {
            Log.d(TAG, content);
        }
    }
}
