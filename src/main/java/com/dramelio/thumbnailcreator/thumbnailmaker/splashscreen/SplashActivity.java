/*
 * Runs the startup screen: it waits for the billing manager's callbacks, loads the app
 * configuration and sticker list, then opens NewHomeActivity. onCreate builds the views and a
 * BillingManager. Each BillingCallbacks method calls refreshAdState, which checks the network,
 * stores the isAdsDisabled preference, and then calls either fetchAppInfo or useDefaultAppInfo.
 * When fetchAppInfo succeeds it chains into fetchStickerList, and its failures fall back to
 * useDefaultAppInfo. Results are written to the static AppConfig.appInfo and
 * AppMainApplication.stickerList, which later screens share.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.splashscreen;

import app.billing.BillingCallbacks;
import app.billing.BillingManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AdmobAdsId;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AppInfo;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.AppResponse;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.StickerListA;
import com.dramelio.thumbnailcreator.thumbnailmaker.startthumbnail.NewHomeActivity;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.Config;
import com.dramelio.thumbnailcreator.thumbnailmaker.utils.PreferenceClass;

import crypto.RsaEncryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import config.AppConfig;
import network.InitHelper;

public class SplashActivity extends AppCompatActivity implements BillingCallbacks {

    /**
     * Created in initPresenter, and its callbacks drive the whole startup. It is released in
     * onDestroy.
     */
    BillingManager presenter;

    RelativeLayout splashLayout;
    RelativeLayout noInternetLayout;
    Button retryButton;
    private PreferenceClass preferenceClass;
    /**
     * Starts false on each creation and is set only by onPurchaseComplete. It decides whether ads
     * are disabled and which default AppInfo is built.
     */
    boolean isPurchased = false;

    private void initPresenter() {
        presenter = new BillingManager(AppMainApplication.getInstance(), this);
    }

    private void refreshAdState() {
        // The listener is set again on every call. Retry hides the no-internet view, shows the
        // splash, and after 2000 ms reruns this method to check the network again.
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SplashActivity.this.noInternetLayout.setVisibility(View.GONE);
                SplashActivity.this.splashLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashActivity.this.refreshAdState();
                    }
                }, 2000);
            }
        });
        // Without network nothing is requested, and the screen stays on the no-internet view until
        // retry is tapped.
        if (InitHelper.isNetworkAvailable()) {
            this.noInternetLayout.setVisibility(View.GONE);
            this.splashLayout.setVisibility(View.VISIBLE);
            if (isPurchased) {
                // commit writes synchronously, so the flag is stored before the default config is
                // built and the home screen is scheduled.
                SharedPreferences.Editor editor = preferenceClass.getPrefernce().edit();
                editor.putBoolean("isAdsDisabled", true);
                editor.commit();
                useDefaultAppInfo();
            } else {
                // Written before the request starts, so the stored flag reflects the non-purchased
                // state even if the request fails.
                SharedPreferences.Editor editor = this.preferenceClass.getPrefernce().edit();
                editor.putBoolean("isAdsDisabled", false);
                editor.commit();
                fetchAppInfo();
            }
        } else {
            this.noInternetLayout.setVisibility(View.VISIBLE);
            this.splashLayout.setVisibility(View.GONE);
        }
    }

    public void fetchAppInfo() {
        // Posts api_key (passed through RsaEncryptor.encrypt) and this app's package name, and
        // parses the reply as a JSON object.
        AndroidNetworking.post(AppMainApplication.baseUrl + "poster/advertisement").addBodyParameter("api_key", RsaEncryptor.encrypt(AppMainApplication.getInstance().apiKey)).addBodyParameter("package", getPackageName()).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onError(ANError errorResponse) {
                SplashActivity.this.useDefaultAppInfo();
            }

            public void onResponse(JSONObject response) {
                AppResponse appResponse = new Gson().fromJson(response.toString(), AppResponse.class);
                // Only a reply with status 200 is used. For example, status 500 skips the block
                // and goes to useDefaultAppInfo.
                if (appResponse != null && appResponse.getStatus().intValue() == 200) {
                    try {
                        // The first entry of the data list becomes the global app config.
                        AppConfig.appInfo = appResponse.getData().get(0);
                        // The return skips the fallback below. An exception from get(0) or
                        // fetchStickerList falls through to it instead.
                        fetchStickerList();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SplashActivity.this.useDefaultAppInfo();
            }
        });
    }

    /**
     * Waits 1000 ms, then starts the home screen and finishes the splash so Back does not return
     * to it.
     */
    public void openHomeActivity() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 1000);
    }

    @Override
    public void showError(String errorMessage) {
        refreshAdState();
    }

    @Override
    public void onBillingReady(boolean isAlreadySubscribed) {
        // Refreshes unless both values are true. For example, (true, false) refreshes, while
        // (true, true) does nothing here because onPurchaseComplete already refreshed.
        if (isAlreadySubscribed == false || isPurchased == false) {
            refreshAdState();
        }
    }

    @Override
    public void onPurchaseComplete(String purchaseType) {
        isPurchased = true;
        // Overrides the false that onCreate saved under the same key.
        Config.SaveBool("in_app_purchase", true, SplashActivity.this);
        refreshAdState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView so it applies to the
        // first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.preferenceClass = new PreferenceClass(this);

        splashLayout = findViewById(R.id.rl_splash);
        noInternetLayout = findViewById(R.id.rl_no_internet);
        retryButton = findViewById(R.id.btn_retry);

        // Reset on every start, so only an onPurchaseComplete in this run marks the app as
        // purchased.
        Config.SaveBool("in_app_purchase", false, SplashActivity.this);
        // The views are looked up first, because billing callbacks reach refreshAdState, which
        // uses them.
        runOnUiThread(new Runnable() {
            public void run() {
                initPresenter();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Fallback config built from string resources, with the interstitial id passed as both the
     * second and fourth argument. Purchased users get "4" and isAdsDisabled true, others get "1",
     * and the third AppInfo argument is null in both cases.
     */
    public void useDefaultAppInfo() {
        ArrayList<AdmobAdsId> admobAdsIdArrayList = new ArrayList<>();
        admobAdsIdArrayList.add(new AdmobAdsId(getResources().getString(R.string.banner_ad_unit_id),
                getResources().getString(R.string.interstitial_ad_unit_id),
                getResources().getString(R.string.native_ad_unit_id),
                getResources().getString(R.string.interstitial_ad_unit_id)
        ));
        if (isPurchased) {
            AppConfig.appInfo = new AppInfo("4", admobAdsIdArrayList, null);
            SharedPreferences.Editor editor = preferenceClass.getPrefernce().edit();
            editor.putBoolean("isAdsDisabled", true);
            editor.commit();
        } else {
            AppConfig.appInfo = new AppInfo("1", admobAdsIdArrayList, null);
        }
        openHomeActivity();
    }

    public void fetchStickerList() {
        // A POST, so the values from getParams are sent as the form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppMainApplication.baseUrl + "poster/stickerlist", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    // If parsing throws here, the catch opens the home screen with the shared list
                    // left as it was.
                    StickerListA mainResponse = new Gson().fromJson(response, StickerListA.class);
                    // The shared list is refilled on every start, so it holds the server's lists once.
                    AppMainApplication.stickerList.clear();
                    AppMainApplication.stickerList.addAll(mainResponse.getData());
                    // The server order is reversed, for example [A, B, C] becomes [C, B, A].
                    Collections.reverse(AppMainApplication.stickerList);
                    // Uses the same tag the request was queued with below.
                    AppMainApplication.getInstance().cancelRequest("SplashActivity");
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                } catch (Exception e) {
                    // Reached, for example, when getData() is null and addAll throws after clear,
                    // so the home screen opens with an empty sticker list.
                    Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // A network failure opens the home screen without touching the sticker list.
                Intent intent = new Intent(SplashActivity.this, NewHomeActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("api_key", RsaEncryptor.encrypt(AppMainApplication.getInstance().apiKey));
                // Sends the fixed string "com.shape.maker" rather than getPackageName(), which
                // fetchAppInfo uses.
                params.put("package", "com.shape.maker");
                return params;
            }
        };
        // Queued under the tag "SplashActivity", which the success path passes to cancelRequest.
        AppMainApplication.getInstance().addToRequestQueue(stringRequest, "SplashActivity");
    }
}
