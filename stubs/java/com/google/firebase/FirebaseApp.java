/*
 * Stand-in for Firebase (com.google.firebase.FirebaseApp), a Google service that can't be had here:
 * it only remembers the application context it was started with. Only the members the app calls.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }
}
