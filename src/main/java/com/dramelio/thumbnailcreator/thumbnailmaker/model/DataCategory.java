/*
 * Gson wrapper for a category response, with a list of Categories under "data" and an integer
 * status.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataCategory {

    @Expose
    @SerializedName("data")
    private ArrayList<Categories> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;

    public ArrayList<Categories> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(ArrayList<Categories> data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Includes the list, which prints each Categories entry through its own toString.
        return "DataCategory{" +
                "data=" + data +
                ", status=" + status +
                '}';
    }
}
