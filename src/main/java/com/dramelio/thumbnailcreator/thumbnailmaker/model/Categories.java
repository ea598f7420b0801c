package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

import w6.a_2;
import w6.c_2;

/**
 * Holds one category and its posters. Every field can be null when no value is set.
 */
public class Categories {

    @a_2
    @c_2("id")
    private Integer id;

    @a_2
    @c_2("cat_name")
    private String catName;

    @a_2
    @c_2("image")
    private String image;

    @a_2
    @c_2("month_id")
    private String monthId;

    @a_2
    @c_2("flag")
    private String flag;

    @a_2
    @c_2("poster")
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
        // Leaves out the poster list, so logging stays short however many posters there are.
        return "Categories{" +
                "id=" + id +
                ", catName='" + catName + '\'' +
                ", image='" + image + '\'' +
                ", monthId='" + monthId + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
