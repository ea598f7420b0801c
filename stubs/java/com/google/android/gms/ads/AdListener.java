/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), whose ad servers can't be reached
 * here: an ad service that never fills, so every load fails and the app shows its own custom ads.
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
