package com.dramelio.thumbnailcreator.thumbnailmaker.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Solid placeholders shown while a grid image loads; neighbouring positions get different shades.
 */
public class PlaceHolderDrawableHelper {
    private static final String[] COLORS = {"#B0BEC5", "#BCAAA4", "#A5D6A7", "#90CAF9", "#CE93D8", "#FFCC80"};

    public static Drawable getBackgroundDrawable(int position) {
        return new ColorDrawable(Color.parseColor(COLORS[position % COLORS.length]));
    }
}
