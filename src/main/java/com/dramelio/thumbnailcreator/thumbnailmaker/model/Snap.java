/*
 * An immutable holder that pairs a row's title and gravity with its background list. The list
 * reference is stored and returned as is, so later changes to that list show up through
 * getBackgroundImages.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.model;

import java.util.ArrayList;

/**
 * One background category row of the background picker: its gravity, title and images.
 */
public class Snap {

    private final int gravity;
    private final String text;
    private final ArrayList<BackgroundImage> backgroundImages;

    public Snap(int gravity, String text, ArrayList<BackgroundImage> backgroundImages) {
        this.gravity = gravity;
        this.text = text;
        this.backgroundImages = backgroundImages;
    }

    public int getGravity() {
        return gravity;
    }

    public String getText() {
        return text;
    }

    public ArrayList<BackgroundImage> getBackgroundImages() {
        return backgroundImages;
    }
}
