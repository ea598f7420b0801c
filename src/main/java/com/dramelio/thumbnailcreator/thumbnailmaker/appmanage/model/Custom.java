package com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One custom ad: an app to install, with its icon, title, text, Play package id and one image.
 * The icon and the image are file names under AppMainApplication.imageFolder.
 */
public class Custom {

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("body_text")
    private String bodyText;

    @Expose
    @SerializedName("package")
    private String packageName;

    @Expose
    @SerializedName("images")
    private String images;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getPackage() {
        return packageName;
    }

    public String getImages() {
        return images;
    }
}
