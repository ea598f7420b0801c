/*
 * Shows a full-screen ad before leaving an activity, then either starts a pending intent or
 * finishes the activity with that intent as its result. showAd preloads an AdMob interstitial for
 * type "1"; showInterstitial later stores the target intent and shows the loaded ad, a random
 * house ad in customContainer, or skips straight on. Once the ad is closed or skipped,
 * continueAfterAd reads the shared pendingIntent and finishOnClose fields, so setFinishOnClose and
 * showInterstitial must set them first. The loaded ad is held in interstitialAd and cleared once
 * shown or failed, so a loaded ad is shown at most once.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.Custom;

import network.InitHelper;
import config.AppConfig;

import java.util.Random;

public class InterstitialAdHelper {
    /**
     * When true, continueAfterAd returns pendingIntent as the activity result and finishes instead
     * of starting it.
     */
    boolean finishOnClose = false;
    InterstitialAd interstitialAd;
    Activity activity;
    /**
     * Set by showInterstitial and consumed by continueAfterAd; null until the first
     * showInterstitial call.
     */
    Intent pendingIntent;
    FrameLayout customContainer;
    public InterstitialAdHelper(Activity activity, FrameLayout customContainer) {
        this.activity = activity;
        this.customContainer = customContainer;
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reads the first AdMob id entry's interstitial unit; the "" + concatenation turns a null
        // id into the text "null" rather than passing null.
        InterstitialAd.load(activity, "" + AppConfig.appInfo.getAdmobAdsId().get(0).getInterstitial(), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The outer field must be qualified because the callback parameter shadows
                        // it; callbacks are attached right after so that dismissal continues
                        // navigation.
                        InterstitialAdHelper.this.interstitialAd = interstitialAd;
                        Log.i("AdsFullScreen", "onAdLoaded");
                        setAdCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("AdsFullScreen", loadAdError.getMessage());
                        // Leaves the field null so showInterstitial falls back to a house ad or
                        // continues directly.
                        interstitialAd = null;
                    }
                });
    }

    private void setAdCallbacks() {
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    /** Called when fullscreen content is dismissed. */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Starts loading the next ad before moving on, since the field was cleared
                        // when this one was shown.
                        loadInterstitial();
                        continueAfterAd();
                        Log.d("AdsFullScreen", "The ad was dismissed.");

                    }

                    /** Called when fullscreen content failed to show. */
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.d("AdsFullScreen", "The ad failed to show.");
                        // No reload is started here, so later calls use the house-ad or direct
                        // path until showAd preloads again.
                        interstitialAd = null;
                        continueAfterAd();
                    }

                    /** Called when fullscreen content is shown. */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on show so a second showInterstitial during or after this ad
                        // does not show the same ad again.
                        interstitialAd = null;
                        Log.d("AdsFullScreen", "The ad was shown.");
                    }
                });
    }
    public void preloadInterstitial() {

        loadInterstitial();
    }

    public void showCustomInterstitial() {
        if (customContainer != null) {
            // A missing or empty custom list skips the ad and continues at once.
            if (AppConfig.appInfo != null && AppConfig.appInfo.getCustom() != null && AppConfig.appInfo.getCustom().size() > 0) {
                if (AppConfig.appInfo.getCustom().size() > 0) {
                    int index = new Random().nextInt(AppConfig.appInfo.getCustom().size());
                    View adView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_interstitial_ad1, null);
                    Custom custom = AppConfig.appInfo.getCustom().get(index);
                    ImageView imgicon = adView.findViewById(R.id.img_icon);
                    // Icon and large image URLs join base URL, image folder and the entry's file
                    // names.
                    Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.imageFolder + custom.getIcon()).into(imgicon);
                    TextView txtappname = adView.findViewById(R.id.txtappname);
                    txtappname.setText(custom.getTitle());
                    TextView txtdescription = adView.findViewById(R.id.txtdescription);
                    txtdescription.setText(custom.getBodyText());
                    ImageView imgbigimg = adView.findViewById(R.id.img_big_img);
                    Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.imageFolder + custom.getImages()).into(imgbigimg);
                    ImageView btnclose = adView.findViewById(R.id.btn_close);
                    TextView txttimer = adView.findViewById(R.id.txt_timer);
                    RelativeLayout rltimer = adView.findViewById(R.id.rl_timer);
                    // The close button is shown immediately and the countdown area is hidden, so
                    // the user can dismiss at once.
                    btnclose.setVisibility(View.VISIBLE);
                    rltimer.setVisibility(View.GONE);
                    Button btnInstall = adView.findViewById(R.id.btninstall);
                    btnInstall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + custom.getPackage())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + custom.getPackage())));
                            }

                        }
                    });
                    // Replaces any earlier house ad in the container before making it visible.
                    customContainer.removeAllViews();
                    customContainer.addView(adView);
                    customContainer.setVisibility(View.VISIBLE);
                    btnclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation continues only from this click; the house ad stays over
                            // the activity until then.
                            customContainer.setVisibility(View.GONE);
                            continueAfterAd();
                        }
                    });
                }
            } else {
                continueAfterAd();
            }
        } else {
            // Without a container there is nowhere to show the house ad, so navigation proceeds
            // directly.
            continueAfterAd();
        }
    }
    public void setFinishOnClose(boolean val) {
        finishOnClose = val;
    }

    /**
     * Prepares ads ahead of showInterstitial: type "1" with AdMob ids starts a preload, type "3"
     * needs nothing because the house ad is built on demand, "4" hides the container, and other
     * values leave it as it is.
     */
    public void showAd() {
        if (AppConfig.appInfo == null || !InitHelper.isReady() || AppConfig.appInfo.getAdsType() == null) {
            hideCustomInterstitial();
            return;
        }

        if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("1") && AppConfig.appInfo.getAdmobAdsId() != null) {
            preloadInterstitial();
            return;
        } else if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("3") && AppConfig.appInfo.getCustom() != null) {
            return;
        } else if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("4")) {
            hideCustomInterstitial();
        }
    }

    public void hideCustomInterstitial() {
        if (customContainer != null) {
            customContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Catches any exception from finishing or starting, such as no activity found for
     * pendingIntent, and shows a toast instead of letting it propagate.
     */
    public void continueAfterAd() {
        try {
            if (finishOnClose) {
                activity.setResult(Activity.RESULT_OK, pendingIntent);
                activity.finish();
            } else {
                activity.startActivity(pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Error occurred! \n Try agin", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Stores the intent first so every later path, including the asynchronous ad callbacks,
     * continues to it.
     */
    public void showInterstitial(Intent intent) {
        pendingIntent = intent;
        if (AppConfig.appInfo == null || !InitHelper.isReady() || AppConfig.appInfo.getAdsType() == null) {
            continueAfterAd();
            return;
        }
        if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("1")) {
            // A preloaded ad takes precedence; its callbacks call continueAfterAd when it is
            // dismissed or fails to show.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else if (AppConfig.appInfo.getCustom() != null) {
                showCustomInterstitial();
            } else {
                // Type "1" with no loaded ad and no custom ads continues immediately.
                continueAfterAd();
            }
        } else if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("3") && AppConfig.appInfo.getCustom() != null) {
            // Type "3" never tries AdMob; every other type, or type "3" with no custom list,
            // continues at once through the else branch.
            showCustomInterstitial();
        } else {
            continueAfterAd();
        }
    }

}
