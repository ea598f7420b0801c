/*
 * Carries one ad config that Gson fills from the keys named in @SerializedName; NativeAdLoader
 * reads it through AppConfig.appInfo to decide which ad to show.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config: the ad type ("1" AdMob, "2"/"3" custom ads, "4" no ads), the AdMob unit ids and
 * the custom ads.
 */
public class AppInfo {

    @Expose
    @SerializedName("ads_type")
    private String adsType;

    /**
     * A list of id sets, of which NativeAdLoader uses only the first entry's native id.
     */
    @Expose
    @SerializedName("admob_ads_id")
    private List<AdmobAdsId> admobAdsId;

    @Expose
    @SerializedName("custom")
    private List<Custom> custom;

    public AppInfo(String adsType, ArrayList<AdmobAdsId> admobAdsId, List<Custom> custom) {
        this.adsType = adsType;
        this.admobAdsId = admobAdsId;
        this.custom = custom;
    }

    public String getAdsType() {
        return adsType;
    }

    /**
     * This is the only setter, so the ad type can change after parsing while both lists stay as
     * loaded.
     */
    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public List<AdmobAdsId> getAdmobAdsId() {
        return admobAdsId;
    }

    public List<Custom> getCustom() {
        return custom;
    }
}
