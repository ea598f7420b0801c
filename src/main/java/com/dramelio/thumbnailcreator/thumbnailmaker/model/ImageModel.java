package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.io.Serializable;

import w6.a_2;
import w6.c_2;

/**
 * height and width are held as strings, so they must be parsed before any arithmetic.
 */
public class ImageModel implements Serializable {

    @a_2
    @c_2("ity")
    public String extension;
    @a_2
    @c_2("oh")
    public String height;
    @a_2
    @c_2("ou")
    public String url;
    @a_2
    @c_2("tu")
    public String source;
    @a_2
    @c_2("ow")
    public String width;

    public ImageModel()
    {

    }
}
