/*
 * Gson fills data from the response's "data" array. If the key is missing, data stays null, so
 * callers must check before iterating.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer of poster/stickerlist: the sticker categories.
 */
public class StickerListA {

    @Expose
    @SerializedName("data")
    private ArrayList<StickerListB> data;

    public ArrayList<StickerListB> getData() {
        return data;
    }
}
