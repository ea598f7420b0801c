/*
 * Fills a banner container with either an adaptive AdMob banner or a randomly picked house ad from
 * the app configuration, or collapses the container. showAd reads the ad type from
 * AppConfig.appInfo and, once InitHelper reports ready, routes to loadAdmobBanner,
 * showCustomBanner or hideBanner. An AdMob load failure falls back to showCustomBanner through the
 * ad listener. Both paths write into the same bannerContainer passed to the constructor, and the
 * house-ad path clears it first, so the failed AdView is replaced rather than stacked.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model.Custom;

import network.InitHelper;
import config.AppConfig;

import java.util.Random;

public class BannerAdHelper {


    RelativeLayout customContainer;


    Context context;
    RelativeLayout bannerContainer;


    /**
     * bannerContainer must be non-null for the load paths; only hideBanner checks it for null.
     */
    public BannerAdHelper(Context context, RelativeLayout customContainer, RelativeLayout bannerContainer) {
        this.context = context;
        this.bannerContainer = bannerContainer;
        this.customContainer = customContainer;

    }


    /**
     * Converts the display width from pixels to density-independent pixels because the adaptive
     * size call takes dp: e.g. 1080 px at density 2.75 gives 392.7, truncated to 392 by the cast.
     * The SDK then picks a banner height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }


    public void loadAdmobBanner() {


        AdView mAdView = new AdView(context);
        // Uses the banner unit id of the first AdMob id entry, so that list must be non-empty or
        // get(0) throws.
        mAdView.setAdUnitId(AppConfig.appInfo.getAdmobAdsId().get(0).getBanner());
        RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The view is added to the container before its size and request are set, so it is already
        // in place while loading.
        bannerContainer.addView(mAdView, RelativeParams);


        mAdView.setAdSize(getAdSize());
        mAdView.setAdListener(new AdListener() {


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // On any load error the container is reused for a house ad, and showCustomBanner
                // removes this AdView before adding its own.
                showCustomBanner();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }


    public void showCustomBanner(){



        if (AppConfig.appInfo != null && AppConfig.appInfo.getCustom() != null) {
            if (AppConfig.appInfo.getCustom().size() > 0) {
                // Picks uniformly among the custom entries; e.g. with 3 entries nextInt(3) returns
                // 0, 1 or 2.
                int index = new Random().nextInt(AppConfig.appInfo.getCustom().size());
                Custom custom = AppConfig.appInfo.getCustom().get(index);
                View nativeAdView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_banner_ad, null);
                ImageView imgicon = nativeAdView.findViewById(R.id.img_icon);
                // The icon URL is built by joining base URL, image folder and the entry's icon
                // name with no separator added.
                Glide.with(AppMainApplication.getAppContext()).load(AppMainApplication.baseUrl + AppMainApplication.imageFolder + custom.getIcon()).into(imgicon);
                TextView txtappname = nativeAdView.findViewById(R.id.txtappname);
                txtappname.setText(custom.getTitle());
                TextView txtdescription = nativeAdView.findViewById(R.id.txtdescription);
                txtdescription.setText(custom.getBodyText());
                Button btnInstall = nativeAdView.findViewById(R.id.btninstall);
                btnInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the store app's market scheme first and falls back to the web
                        // details page when no activity handles it.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + custom.getPackage())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + custom.getPackage())));
                        }
                    }
                });
                TypedValue tv = new TypedValue();
                // Sets the container height to the theme's action bar size only when that
                // attribute resolves; otherwise the existing height stays.
                if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                    bannerContainer.getLayoutParams().height = actionBarHeight;
                }
                bannerContainer.removeAllViews();
                bannerContainer.addView(nativeAdView);
            }
        }else {
           // Reached only when appInfo or its custom list is null; an empty list leaves the
           // container as it is.
           hideBanner();

        }
    }

    public void showAd() {
        // Without config, readiness or an ad type, the banner is collapsed rather than left empty.
        if (AppConfig.appInfo == null || !InitHelper.isReady() || AppConfig.appInfo.getAdsType() == null) {
            hideBanner();
            return;
        }
        if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("1")) {

            loadAdmobBanner();

        }
        else if(AppConfig.appInfo.getAdsType().equalsIgnoreCase("2")){

            // Types "2" and "3" take the same house-ad path.
            showCustomBanner();

        }else if(AppConfig.appInfo.getAdsType().equalsIgnoreCase("3")){

            showCustomBanner();
        }
        else if(AppConfig.appInfo.getAdsType().equalsIgnoreCase("4")) {
            hideBanner();
        }
        // Any other ad type leaves the banner untouched
    }



    public void hideBanner(){
        // The null check lets this run even when no container was supplied.
        if(bannerContainer !=null){
            bannerContainer.setVisibility(View.GONE);
        }
    }
}
