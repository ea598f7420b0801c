package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import w6.a_2;
import w6.c_2;

/**
 * All three values are Strings that may be null when no value is set.
 */
public class CategoryList {

    @a_2
    @c_2("id")
    private String id;

    @a_2
    @c_2("stiker_thumb")
    private String stikerThumb;

    @a_2
    @c_2("stiker_image")
    private String stikerImage;


    public String getId() {
        return id;
    }

    public String getStikerImage() {
        return stikerImage;
    }

    public String getStikerThumb() {
        return stikerThumb;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStikerImage(String stikerImage) {
        this.stikerImage = stikerImage;
    }

    public void setStikerThumb(String stikerThumb) {
        this.stikerThumb = stikerThumb;
    }
}
