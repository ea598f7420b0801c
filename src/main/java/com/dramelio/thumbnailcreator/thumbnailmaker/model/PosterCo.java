/*
 * Holds one full template as Gson reads it from the server, and passes it between components as a
 * Parcelable. Apart from setBackImage, every field is only read after construction. The Parcel
 * constructor reads the six fields in the order writeToParcel writes them, including both typed
 * lists. Changing that order on one side only would corrupt every field that follows.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server template: its id, "W:H" ratio, background colour ("" when the background image is
 * used) or background image file name, and its texts and stickers.
 */
public class PosterCo implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("ratio")
    private String ratio;

    @Expose
    @SerializedName("back_color")
    private String backColor;

    @Expose
    @SerializedName("back_image")
    private String backImage;

    /**
     * Stays null when the JSON has no "text_info" array, so callers must check for null before
     * iterating.
     */
    @Expose
    @SerializedName("text_info")
    private ArrayList<Text_info> textInfo = null;

    @Expose
    @SerializedName("sticker_info")
    private ArrayList<Sticker_info> stickerInfo = null;

    public static final Creator<PosterCo> CREATOR = new Creator<PosterCo>() {
        @Override
        public PosterCo createFromParcel(Parcel in) {
            return new PosterCo(in);
        }

        @Override
        public PosterCo[] newArray(int size) {
            return new PosterCo[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel: id, ratio, backColor, backImage, texts, stickers.
     */
    protected PosterCo(Parcel in) {
        id = in.readInt();
        ratio = in.readString();
        backColor = in.readString();
        backImage = in.readString();
        // Each list is rebuilt with its element type's CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        textInfo = in.createTypedArrayList(Text_info.CREATOR);
        stickerInfo = in.createTypedArrayList(Sticker_info.CREATOR);
    }

    public int getId() {
        return id;
    }

    public String getRatio() {
        return ratio;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getBackImage() {
        return backImage;
    }

    /**
     * The only setter, so the background image file name can be swapped while the rest of the
     * template stays unchanged.
     */
    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public ArrayList<Text_info> getTextInfo() {
        return textInfo;
    }

    public ArrayList<Sticker_info> getStickerInfo() {
        return stickerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(ratio);
        dest.writeString(backColor);
        dest.writeString(backImage);
        // Writes each element through its own writeToParcel, which must mirror what
        // Text_info.CREATOR reads.
        dest.writeTypedList(textInfo);
        dest.writeTypedList(stickerInfo);
    }
}
