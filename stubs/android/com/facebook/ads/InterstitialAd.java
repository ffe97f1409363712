// Stand-in for the Facebook Audience Network SDK's InterstitialAd: loads nothing, reports no fill, never shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /**
     * Drops the listener, so a load still pending reports to no one.
     */
    public void destroy() {
        adListener = null;
    }
}
