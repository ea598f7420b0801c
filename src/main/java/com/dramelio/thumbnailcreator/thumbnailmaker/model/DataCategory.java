package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import w6.a_2;
import w6.c_2;

public class DataCategory {

    @a_2
    @c_2("data")
    private ArrayList<Categories> data = null;
    @a_2
    @c_2("status")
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
        // Prints each element through Categories.toString, which leaves out posters.
        return "DataCategory{" +
                "data=" + data +
                ", status=" + status +
                '}';
    }
}
