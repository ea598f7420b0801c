/*
 * An immutable holder that pairs a home-screen row's title, gravity, category id and ratio with
 * its posters. The poster list is stored and returned as is, so the holder and its creator share
 * one list.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

/**
 * One category row of the home screen: its gravity, title, posters, category id and ratio.
 */
public class Snap1 {

    private final int gravity;
    private final String text;
    private final ArrayList<Poster> posterThumbFulls;
    private final int catId;
    private final String ratio;

    /**
     * catId is unboxed on assignment, so passing a null Integer throws a NullPointerException
     * here.
     */
    public Snap1(int gravity, String text, ArrayList<Poster> posterThumbFulls, Integer catId, String ratio) {
        this.gravity = gravity;
        this.text = text;
        this.posterThumbFulls = posterThumbFulls;
        this.catId = catId;
        this.ratio = ratio;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<Poster> getPosterThumbFulls() {
        return posterThumbFulls;
    }

    public int getCat_id() {
        return catId;
    }

    public String getRatio() {
        return ratio;
    }
}
