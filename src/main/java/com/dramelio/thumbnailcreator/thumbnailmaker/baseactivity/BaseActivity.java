package com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: the app's two typefaces, the font set-up of a screen's views, the
 * permission hook and the app's log.
 */
public class BaseActivity extends AppCompatActivity {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public Typeface getTitleTypeface() {
        return Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    public Typeface getTextTypeface() {
        return Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
    }

    /**
     * Gives every text view under the root the text typeface.
     */
    public void setupRootView(View root) {
        if (root instanceof TextView) {
            ((TextView) root).setTypeface(getTextTypeface());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupRootView(group.getChildAt(i));
            }
        }
    }

    /**
     * Called once the user has granted the permissions that a screen asked for.
     */
    public void onPermissionsGranted() {
        log(getClass().getSimpleName(), "Permissions granted");
    }

    /**
     * Asks the runtime to free what the screen no longer holds, after it has dropped its views and
     * bitmaps.
     */
    public void releaseResources() {
        Runtime.getRuntime().gc();
    }
}
