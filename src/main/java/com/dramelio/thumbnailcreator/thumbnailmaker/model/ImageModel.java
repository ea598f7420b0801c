/*
 * Image record whose public string fields Gson fills from the short keys in each @SerializedName.
 * Being Serializable lets it go through Java serialization, and the empty constructor leaves every
 * field null.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageModel implements Serializable {

    @Expose
    @SerializedName("ity")
    public String extension;
    @Expose
    @SerializedName("oh")
    public String height;
    @Expose
    @SerializedName("ou")
    public String url;
    @Expose
    @SerializedName("tu")
    public String source;
    @Expose
    @SerializedName("ow")
    public String width;

    public ImageModel()
    {

    }
}
