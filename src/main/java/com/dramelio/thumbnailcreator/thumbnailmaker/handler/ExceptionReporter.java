package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's one error logger: logs the exception with its context message and hands it to the
 * crash reporter.
 */
public class ExceptionReporter {

    public static void report(Throwable e, String message) {
        Log.e("ExceptionReporter", message, e);
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
