/*
 * Picks the upload endpoint: a non-empty DataCollectionApplication.SET_URL wins, otherwise DEBUG
 * chooses between the pre-release and the production collector.
 */
package com.peldelio.data.collection.utils;

import com.peldelio.data.collection.DataCollectionApplication;

public class CommonUtils {
    public static String url() {
        if (!stringEmpty(DataCollectionApplication.SET_URL)) {
            return DataCollectionApplication.SET_URL;
        }
        return DataCollectionApplication.DEBUG ?
                "https://log-pre.collector.example/collect" : "https://log.collector.example/collect";
    }

    public static boolean stringEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
