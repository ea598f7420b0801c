package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One background of the background list: the full image file name (under imagePath) and its
 * thumbnail file name (under thumbnailPath).
 */
public class BackgroundImage {

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("small")
    private String small;

    public String getImage() {
        return image;
    }

    public String getSmall() {
        return small;
    }
}
