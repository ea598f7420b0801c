package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sticker category of poster/stickerlist with its stickers (the first one holds the shapes
 * that the shape crop screen uses).
 */
public class StickerListB {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("sticker_list")
    private ArrayList<StickerListC> stickerList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<StickerListC> getStickerList() {
        return stickerList;
    }
}
