/*
 * Carries one template-list entry from the server JSON, filled by Gson through the annotated
 * fields, and between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle id, postThumb, paid and ratio in the same order. Reordering one side without the other
 * would read the values into the wrong fields.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One poster of a category in the template list: its template id, thumbnail file name, paid flag
 * (1 = pro) and "W:H" ratio.
 */
public class Poster implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("post_thumb")
    private String postThumb;

    @Expose
    @SerializedName("paid")
    private int paid;

    @Expose
    @SerializedName("ratio")
    private String ratio;

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Poster from a Parcel.
     */
    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel in) {
            return new Poster(in);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: int, string, int, string.
     */
    protected Poster(Parcel in) {
        id = in.readInt();
        postThumb = in.readString();
        paid = in.readInt();
        ratio = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getPostThumb() {
        return postThumb;
    }

    public int getPaid() {
        return paid;
    }

    public String getRatio() {
        return ratio;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(postThumb);
        dest.writeInt(paid);
        dest.writeString(ratio);
    }
}
