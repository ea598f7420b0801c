/*
 * Wraps the package's default SharedPreferences, fetched once at construction, and exposes both
 * the object itself and a single boolean read.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences: the default shared preferences of the package.
 */
public class PreferenceClass {

    private final SharedPreferences preferences;

    public PreferenceClass(Context context) {
        // The application context is used so that the held preferences keep no Activity reachable.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public SharedPreferences getPrefernce() {
        return preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
