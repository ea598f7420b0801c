/*
 * Decides from the shared AppConfig.appInfo and InitHelper.isReady how to fill the given
 * container, and does so at once from the constructor, so each new loader makes one attempt. The
 * AdMob path puts an AdView into the container and turns to showCustomAd only from its failure
 * callback, so a custom ad can replace it later, asynchronously. Both paths clear the container
 * before adding their view, so the slot holds one ad at a time.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Fills one ad slot of a list or dialog as soon as it is made. Ads type "1" loads the AdMob native
 * unit and falls back to a custom ad from the server config when AdMob has no fill; "2" and "3"
 * show a custom ad; "4" (no ads), a missing config or no network hide the slot. The placement
 * "home" (the exit dialog) also shows the custom ad's big image; list rows ("template") do not.
 */
public class NativeAdLoader {

    private final Activity activity;
    private final FrameLayout container;
    private final String placement;

    public NativeAdLoader(Activity activity, FrameLayout container, String placement) {
        this.activity = activity;
        this.container = container;
        this.placement = placement;
        loadAd();
    }

    private void loadAd() {
        // With no container, nothing is loaded and nothing is hidden.
        if (container == null) {
            return;
        }
        // The slot is hidden when there is no config, InitHelper is not ready, the type is
        // missing, or the type is "4"; the comparison ignores case.
        if (AppConfig.appInfo == null || !InitHelper.isReady() || AppConfig.appInfo.getAdsType() == null
                || AppConfig.appInfo.getAdsType().equalsIgnoreCase("4")) {
            container.setVisibility(View.GONE);
            return;
        }
        // Type "1" goes to AdMob only with a non-null, non-empty id list. Type "1" without ids,
        // and any other type such as "2" or "3", falls through to the custom ad.
        if (AppConfig.appInfo.getAdsType().equalsIgnoreCase("1") && AppConfig.appInfo.getAdmobAdsId() != null
                && !AppConfig.appInfo.getAdmobAdsId().isEmpty()) {
            loadAdmobAd();
        } else {
            showCustomAd();
        }
    }

    private void loadAdmobAd() {
        AdView adView = new AdView(activity);
        // Only the first id set's native unit is used, as the unit id of this AdView.
        adView.setAdUnitId(AppConfig.appInfo.getAdmobAdsId().get(0).getNative());
        // A fixed size of 300 by 250 dp is requested.
        adView.setAdSize(new AdSize(300, 250));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                showCustomAd();
            }
        });
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a random entry of the custom list; with no entries the slot is hidden.
     */
    private void showCustomAd() {
        // This can run from the AdMob failure callback after the screen has closed, so a destroyed
        // activity is left alone.
        if (activity.isDestroyed()) {
            return;
        }
        if (AppConfig.appInfo.getCustom() == null || AppConfig.appInfo.getCustom().isEmpty()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return;
        }
        // Picks uniformly at random among the entries; with 3 entries, for example, nextInt(3)
        // yields 0, 1 or 2.
        final Custom custom = AppConfig.appInfo.getCustom().get(new Random().nextInt(AppConfig.appInfo.getCustom().size()));
        View adView = LayoutInflater.from(activity).inflate(R.layout.custom_native_ad, container, false);
        ImageView icon = adView.findViewById(R.id.img_icon);
        Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.imageFolder + custom.getIcon()).into(icon);
        TextView title = adView.findViewById(R.id.txtappname);
        title.setText(custom.getTitle());
        TextView description = adView.findViewById(R.id.txtdescription);
        description.setText(custom.getBodyText());
        ImageView bigImage = adView.findViewById(R.id.img_big_img);
        // Only the "home" placement loads the big image; every other placement hides it.
        if ("home".equals(placement)) {
            Glide.with(activity).load(AppMainApplication.baseUrl + AppMainApplication.imageFolder + custom.getImages()).into(bigImage);
        } else {
            bigImage.setVisibility(View.GONE);
        }
        Button install = adView.findViewById(R.id.btninstall);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the package's store page through the market scheme; when no app
                    // handles that, the same page is opened as a web link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + custom.getPackage())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + custom.getPackage())));
                }
            }
        });
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
