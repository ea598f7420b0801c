/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose ad servers can't be reached
 * here: an ad service that never fills, so every load fails and the app shows its own custom ads.
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner of the given width (dp), 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
