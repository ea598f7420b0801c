package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;

/**
 * Saves single values in the app's preferences (the file PreferenceClass reads).
 */
public class Config {

    public static void SaveBool(String key, boolean value, Context context) {
        new PreferenceClass(context).getPrefernce().edit().putBoolean(key, value).apply();
    }

    public static void SaveInt(String key, int value, Context context) {
        new PreferenceClass(context).getPrefernce().edit().putInt(key, value).apply();
    }
}
