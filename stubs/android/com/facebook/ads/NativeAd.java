// Stand-in for the Facebook Audience Network SDK's NativeAd: loads nothing and reports no fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NoFillAd<NativeAdListener> {

    public NativeAd(Context context, String placementId) {
    }
}
