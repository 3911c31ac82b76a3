/*
 * Wraps one private SharedPreferences file named after the package. Writes use apply(), so they
 * take effect in memory at once and reach disk in the background.
 */
package com.zallalor.timber.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: the video list hands the player its path, index and position
 * through these.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
