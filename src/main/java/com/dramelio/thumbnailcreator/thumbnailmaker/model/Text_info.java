/*
 * Holds one template text exactly as the JSON gives it, with every value a string, and lets it
 * cross Android components as a Parcelable. Nothing is parsed here: each getter returns the raw
 * string, or null when the key was absent. Any conversion to numbers or colours, and any failure
 * on malformed input, is left to the caller. writeToParcel and the Parcel constructor walk the
 * twelve fields in the same order, and the two must stay in step.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One text of a server template. Order and alpha are integer strings; position and size are
 * percentages of the canvas and rotation is in degrees, all as float strings; the colour is
 * "#RRGGBB"; the font family is a font file name under assets/font/ or the server's font folder.
 */
public class Text_info implements Parcelable {

    @Expose
    @SerializedName("txt_order")
    private String txtOrder;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("txt_caps")
    private String txtCaps;

    @Expose
    @SerializedName("txt_alpha")
    private String txtAlpha;

    @Expose
    @SerializedName("txt_x_pos")
    private String txtXPos;

    @Expose
    @SerializedName("txt_y_pos")
    private String txtYPos;

    @Expose
    @SerializedName("txt_width")
    private String txtWidth;

    @Expose
    @SerializedName("txt_height")
    private String txtHeight;

    @Expose
    @SerializedName("txt_rotation")
    private String txtRotation;

    @Expose
    @SerializedName("font_family")
    private String fontFamily;

    @Expose
    @SerializedName("txt_color")
    private String txtColor;

    /**
     * The alignment name. TextInfo's long constructor maps "left" and "right" to Gravity constants
     * and anything else, null included, to centred.
     */
    @Expose
    @SerializedName("txt_align")
    private String txtAlign;

    /**
     * Android looks this field up by name to recreate Text_info objects and arrays from a Parcel.
     */
    public static final Creator<Text_info> CREATOR = new Creator<Text_info>() {
        @Override
        public Text_info createFromParcel(Parcel in) {
            return new Text_info(in);
        }

        @Override
        public Text_info[] newArray(int size) {
            return new Text_info[size];
        }
    };

    /**
     * Each read must match the write at the same position in writeToParcel. For example, the ninth
     * read fills txtRotation because the ninth write is txtRotation.
     */
    protected Text_info(Parcel in) {
        txtOrder = in.readString();
        text = in.readString();
        txtCaps = in.readString();
        txtAlpha = in.readString();
        txtXPos = in.readString();
        txtYPos = in.readString();
        txtWidth = in.readString();
        txtHeight = in.readString();
        txtRotation = in.readString();
        fontFamily = in.readString();
        txtColor = in.readString();
        txtAlign = in.readString();
    }

    public String getTxtOrder() {
        return txtOrder;
    }

    public String getText() {
        return text;
    }

    public String getTxtCaps() {
        return txtCaps;
    }

    public String getTxtAlpha() {
        return txtAlpha;
    }

    public String getTxtXPos() {
        return txtXPos;
    }

    public String getTxtYPos() {
        return txtYPos;
    }

    public String getTxtWidth() {
        return txtWidth;
    }

    public String getTxtHeight() {
        return txtHeight;
    }

    public String getTxtRotation() {
        return txtRotation;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public String getTxtAlign() {
        return txtAlign;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Null strings round-trip as null, so absent JSON keys stay absent after parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txtOrder);
        dest.writeString(text);
        dest.writeString(txtCaps);
        dest.writeString(txtAlpha);
        dest.writeString(txtXPos);
        dest.writeString(txtYPos);
        dest.writeString(txtWidth);
        dest.writeString(txtHeight);
        dest.writeString(txtRotation);
        dest.writeString(fontFamily);
        dest.writeString(txtColor);
        dest.writeString(txtAlign);
    }
}
