package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of poster/template: the requested template in data (only the first entry is used).
 */
public class PosterInfo {

    @Expose
    @SerializedName("data")
    private ArrayList<PosterCo> data = null;

    public ArrayList<PosterCo> getData() {
        return data;
    }
}
