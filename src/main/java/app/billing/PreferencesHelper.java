/*
 * Wraps the app's default SharedPreferences, fetched once when constructed.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    private SharedPreferences prefs;

    public PreferencesHelper(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public SharedPreferences getPrefs() {
        // Both branches return prefs as it is.
        if (prefs != null) {
            return prefs;
        }

        return null;
    }

}
