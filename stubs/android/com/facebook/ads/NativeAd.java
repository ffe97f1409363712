// Stand-in for the Facebook Audience Network SDK's NativeAd: loads nothing and reports no fill,
// unless a test sets fills.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd extends NoFillAd<NativeAdListener> {
    /** Set by a test to have loadAd post onAdLoaded instead of no fill; false by default. */
    public static boolean fills;

    public NativeAd(Context context, String placementId) {
    }

    @Override
    public void loadAd() {
        if (!fills) {
            super.loadAd();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }
}
