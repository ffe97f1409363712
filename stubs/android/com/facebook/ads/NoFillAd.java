// Stand-in for the Facebook Audience Network SDK: the loading part that its NativeAd and
// InterstitialAd stand-ins share; it loads nothing and reports no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillAd<L extends AdListener> implements Ad {
    L adListener;

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    /**
     * Posts onError(this, AdError.NO_FILL) to the listener set when the post runs.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }
}
