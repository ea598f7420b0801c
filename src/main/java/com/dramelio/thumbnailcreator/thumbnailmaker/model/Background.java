/*
 * Gson shape of a response that holds a list of ThumbBG entries under "data" and an integer
 * "status"; the list stays null when the key is missing, and @Expose only matters if Gson is set
 * to skip unannotated fields.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Background {

    @Expose
    @SerializedName("data")
    private ArrayList<ThumbBG> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;


    public ArrayList<ThumbBG> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(ArrayList<ThumbBG> data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
