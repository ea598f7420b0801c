/*
 * Gson-mapped category record holding an id, a name, an image, a month id, a flag and a nested
 * list of Poster entries, read from JSON keys such as cat_name and month_id.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Categories {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("cat_name")
    private String catName;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("month_id")
    private String monthId;

    @Expose
    @SerializedName("flag")
    private String flag;

    /**
     * Stays null unless Gson finds the key or the setter is called, so callers should check it
     * before iterating.
     */
    @Expose
    @SerializedName("poster")
    private ArrayList<Poster> poster = null;
    
    public String getCatName() {
        return catName;
    }

    public String getFlag() {
        return flag;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMonthId() {
        return monthId;
    }

    public ArrayList<Poster> getPoster() {
        return poster;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public void setPoster(ArrayList<Poster> poster) {
        this.poster = poster;
    }

    @Override
    public String toString() {
        // Leaves out the poster list, so printing a category, or a DataCategory that contains it,
        // does not dump every poster.
        return "Categories{" +
                "id=" + id +
                ", catName='" + catName + '\'' +
                ", image='" + image + '\'' +
                ", monthId='" + monthId + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
