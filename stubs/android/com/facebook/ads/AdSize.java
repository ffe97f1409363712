// Stand-in for the Facebook Audience Network SDK's AdSize: a banner size, used by nothing since no ad loads.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
