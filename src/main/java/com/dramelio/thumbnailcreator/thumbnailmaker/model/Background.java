package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import w6.a_2;
import w6.c_2;

public class Background {

    @a_2
    @c_2("data")
    private ArrayList<ThumbBG> data = null;
    @a_2
    @c_2("status")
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
