// Stand-in for the Facebook Audience Network SDK's Ad: marks the ad objects passed to listeners.
package com.facebook.ads;

public interface Ad {
}
