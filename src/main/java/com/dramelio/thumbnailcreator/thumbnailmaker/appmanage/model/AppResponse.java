package com.dramelio.thumbnailcreator.thumbnailmaker.appmanage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of poster/advertisement: a status (200 when it holds a config) and the ad configs.
 */
public class AppResponse {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("data")
    private List<AppInfo> data;

    public Integer getStatus() {
        return status;
    }

    public List<AppInfo> getData() {
        return data;
    }
}
