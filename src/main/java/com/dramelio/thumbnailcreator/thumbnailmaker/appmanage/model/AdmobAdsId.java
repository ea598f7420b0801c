/*
 * Holds the AdMob ad unit ids that Gson reads from the ad config, one String per ad format.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One set of AdMob ad unit ids.
 */
public class AdmobAdsId {

    @Expose
    @SerializedName("banner")
    private String banner;

    @Expose
    @SerializedName("interstitial")
    private String interstitial;

    /**
     * The JSON key "native" is a Java keyword, so the field is named nativeAd and read through
     * getNative.
     */
    @Expose
    @SerializedName("native")
    private String nativeAd;

    @Expose
    @SerializedName("open_ad")
    private String openAd;

    public AdmobAdsId(String banner, String interstitial, String nativeAd, String openAd) {
        this.banner = banner;
        this.interstitial = interstitial;
        this.nativeAd = nativeAd;
        this.openAd = openAd;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNative() {
        return nativeAd;
    }
}
