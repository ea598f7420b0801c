/*
 * Maps one sticker entry of a JSON response onto three nullable strings under the keys "id",
 * "stiker_thumb" and "stiker_image": an id plus a thumbnail and a full image reference. The
 * setters let code fill or change an entry after parsing.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All three values are Strings that may be null when no value is set.
 */
public class StickerListC {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("stiker_thumb")
    private String stikerThumb;

    @Expose
    @SerializedName("stiker_image")
    private String stikerImage;


    public String getId() {
        return id;
    }

    public String getStikerImage() {
        return stikerImage;
    }

    public String getStikerThumb() {
        return stikerThumb;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStikerImage(String stikerImage) {
        this.stikerImage = stikerImage;
    }

    public void setStikerThumb(String stikerThumb) {
        this.stikerThumb = stikerThumb;
    }
}
