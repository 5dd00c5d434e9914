/*
 * Keeps one process-wide set of string settings in a private SharedPreferences file. init must run
 * before any read, write or remove; until then the preferences are null.
 */
package org.geometerplus.android.fbreader.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    private static Config config = new Config();

    private SharedPreferences sp;

    private Config() {
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("core-reader-config", Context.MODE_PRIVATE);
    }

    public static Config Instance() {
        return config;
    }

    public void setConfig(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getConfig(String key) {
        // A missing key yields null.
        return sp.getString(key, null);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

}
