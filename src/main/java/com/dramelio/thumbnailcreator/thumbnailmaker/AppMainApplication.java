/*
 * Application subclass that sets up app-wide services once per process and shares values through
 * static fields and a static instance. The static block loads the "keys" native library before any
 * native method can be called. onCreate starts push messaging, ads and Firebase, and records
 * itself as the instance. It then fills the URL and path statics by Base64-decoding strings from
 * those native methods, and derives apiKey from the signing certificate. Network requests share
 * one Volley queue, built lazily and tagged so that groups of requests can be cancelled together.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.dramelio.thumbnailcreator.thumbnailmaker.handler.ExceptionReporter;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.RefViewHold;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListB;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMainApplication extends MultiDexApplication {

    /**
     * A shared, mutable list kept for the whole process; nothing here fills or clears it.
     */
    public static ArrayList<StickerListB> stickerList = new ArrayList<>();
    /**
     * These URL and path fields are set only in onCreate, so they stay null until the Application
     * has been created.
     */
    public static String catUrl;
    public static String tempStUrl;
    public static String tempBgUrl;
    public static String baseUrl;
    public static String assetBaseUrl;
    public static String imagePath;
    public static String imageFolder;
    public static String stickerPath;
    public static String thumbStickerUrl;
    public static String backgroundPath;
    public static String thumbnailPath;
    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static AppMainApplication instance;
    public RefViewHold refViewHold;
    public String apiKey;
    private RequestQueue requestQueue;

    static {
        // Runs when the class is first initialized, so the native methods are bound before
        // onCreate calls them; a library that cannot be loaded fails class loading.
        System.loadLibrary("keys");
    }

    public static synchronized AppMainApplication getInstance() {
        synchronized (AppMainApplication.class) {
            return instance;
        }
    }

    public static native String getNativeBaseUrl();

    public static native String getNativeImageUrl();

    public static native String getNativePk();

    public static native String getNativeTEMPCAT();

    public static native String getNativeTEMPTHUM();

    public static native String getNativeTEMPBG();

    public static native String getNativeAD();

    public static native String getNativeTEMPST();

    public static native String getNativeTEMPSTICKER();

    public static native String getNativeTEMPBACKGROUND();

    public static native String getNativeTHSTICKER();

    public static native String getNativeTHBACKGROUND();

    /**
     * Throws NullPointerException if called before onCreate has set the instance.
     */
    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * Uses the default tag "ThumbnailApplication", so cancelRequest with that tag also cancels
     * these requests.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag("ThumbnailApplication");
        getRequestQueue().add(request);
    }

    /**
     * A null or empty tag falls back to the same default that the one-argument overload uses.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? "ThumbnailApplication" : tag);
        getRequestQueue().add(request);
    }

    /**
     * Does nothing if no request was ever queued, because the queue is built lazily and is still
     * null.
     */
    public void cancelRequest(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Builds the queue on first use from the application context so it lasts as long as the
     * process; later calls reuse it.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public native String getToken1();

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        OneSignal.initWithContext(this);

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        MobileAds.initialize(this);
        // Set before the decoding below, which goes through getInstance.
        instance = this;
        refViewHold = new RefViewHold();

        // Builds a VM policy with no detections enabled and applies it, replacing any earlier VM
        // policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        List<String> testDeviceIds = Arrays.asList(new String[]{"YOUR_TEST_DEVICE_ID"});
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Each native string is Base64-decoded and turned into a String with the platform default
        // charset; a value that is not valid Base64 makes decode throw IllegalArgumentException,
        // which nothing here catches.
        baseUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeBaseUrl(), Base64.DEFAULT));
        assetBaseUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeImageUrl(), Base64.DEFAULT));
        imagePath = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPTHUM(), Base64.DEFAULT));
        catUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPCAT(), Base64.DEFAULT));
        tempBgUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPBG(), Base64.DEFAULT));
        imageFolder = new String(Base64.decode(AppMainApplication.getInstance().getNativeAD(), Base64.DEFAULT));
        tempStUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPST(), Base64.DEFAULT));
        stickerPath = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPSTICKER(), Base64.DEFAULT));
        thumbStickerUrl = new String(Base64.decode(AppMainApplication.getInstance().getNativeTHSTICKER(), Base64.DEFAULT));
        backgroundPath = new String(Base64.decode(AppMainApplication.getInstance().getNativeTEMPBACKGROUND(), Base64.DEFAULT));
        thumbnailPath= new String(Base64.decode(AppMainApplication.getInstance().getNativeTHBACKGROUND(), Base64.DEFAULT));

        FirebaseApp.initializeApp(this);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // With several signatures, each pass overwrites apiKey, so the last one wins.
            // With none, apiKey stays null.
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, which gives a 20-byte digest; Base64 DEFAULT encodes that
                // as 28 characters plus a trailing newline, and the newline stays in apiKey.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                apiKey = new String(android.util.Base64.encode(md.digest(), android.util.Base64.DEFAULT));
            }


        } catch (PackageManager.NameNotFoundException e) {
            // Each failure is logged and reported under a label, and onCreate then returns
            // normally; apiKey keeps its value, which is null if no signature was hashed.
            Log.e("name not found", e.toString());
            ExceptionReporter.report(e, "NameNotFoundException");
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
            ExceptionReporter.report(e, "NoSuchAlgorithmException");
        } catch (Exception e) {
            Log.e("exception", e.toString());
            ExceptionReporter.report(e, "Exception");
        }
    }
}
