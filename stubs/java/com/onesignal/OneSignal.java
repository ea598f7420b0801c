/*
 * Stand-in for the OneSignal push SDK, a push service that can't be had here: it keeps the context
 * and the app id it is given and delivers no notifications. Only the members the app calls.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    private static Context appContext;
    private static String appId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
