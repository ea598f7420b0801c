/*
 * A read-only record of one background category, filled from the keys "id", "name" and "images";
 * it has no setters.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One background category of the background list (Background.data): its id, title and images.
 */
public class ThumbBG {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Stays null, not empty, when the JSON has no "images" key.
     */
    @Expose
    @SerializedName("images")
    private ArrayList<BackgroundImage> images = null;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<BackgroundImage> getImages() {
        return images;
    }
}
