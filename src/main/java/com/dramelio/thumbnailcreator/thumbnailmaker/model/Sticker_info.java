/*
 * Holds one template sticker as parsed from JSON and lets it travel between Android components as
 * a Parcelable. writeToParcel writes the eight strings in a fixed order, and the Parcel
 * constructor reads them back in that same order, so the two sequences must change together. Only
 * the image name has a setter; the other values stay as parsed.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker of a server template: the image file name (replaced by the local path once
 * downloaded), position and size as percentages of the canvas, rotation in degrees (may be
 * empty), the integer order and the extra field st_field2, all as strings.
 */
public class Sticker_info implements Parcelable {

    @Expose
    @SerializedName("st_image")
    private String stImage;

    @Expose
    @SerializedName("st_x_pos")
    private String stXPos;

    @Expose
    @SerializedName("st_y_pos")
    private String stYPos;

    @Expose
    @SerializedName("st_width")
    private String stWidth;

    @Expose
    @SerializedName("st_height")
    private String stHeight;

    @Expose
    @SerializedName("st_rotation")
    private String stRotation;

    @Expose
    @SerializedName("st_order")
    private String stOrder;

    @Expose
    @SerializedName("st_field2")
    private String stField2;

    /**
     * Required by Parcelable: Android finds this field by name to rebuild instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<Sticker_info> CREATOR = new Creator<Sticker_info>() {
        @Override
        public Sticker_info createFromParcel(Parcel in) {
            return new Sticker_info(in);
        }

        @Override
        public Sticker_info[] newArray(int size) {
            return new Sticker_info[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads would silently move
     * values between fields, for example width into height.
     */
    protected Sticker_info(Parcel in) {
        stImage = in.readString();
        stXPos = in.readString();
        stYPos = in.readString();
        stWidth = in.readString();
        stHeight = in.readString();
        stRotation = in.readString();
        stOrder = in.readString();
        stField2 = in.readString();
    }

    public String getStImage() {
        return stImage;
    }

    public void setStImage(String stImage) {
        this.stImage = stImage;
    }

    public String getStXPos() {
        return stXPos;
    }

    public String getStYPos() {
        return stYPos;
    }

    public String getStWidth() {
        return stWidth;
    }

    public String getStHeight() {
        return stHeight;
    }

    public String getStRotation() {
        return stRotation;
    }

    public String getStOrder() {
        return stOrder;
    }

    public String getStField2() {
        return stField2;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written and come back as null, so unset fields survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stImage);
        dest.writeString(stXPos);
        dest.writeString(stYPos);
        dest.writeString(stWidth);
        dest.writeString(stHeight);
        dest.writeString(stRotation);
        dest.writeString(stOrder);
        dest.writeString(stField2);
    }
}
