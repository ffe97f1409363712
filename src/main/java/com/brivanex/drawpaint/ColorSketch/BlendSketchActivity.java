/*
 * Hosts the blend screen. onCreate stores itself in the static activity field, which BlankFragment
 * later uses to finish it, then puts a new BlankFragment into MainContainer. startWithUri launches
 * the activity with the given uri attached as intent data. The back key is intercepted: while
 * BlankFragment is shown, it opens an exit dialog that loads a native ad and falls back to a
 * banner ad if the native one fails. Confirming the exit returns to MainActivity.
 */
package com.brivanex.drawpaint.ColorSketch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.VolleyLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.MainActivity;

public class BlendSketchActivity extends LocalBaseActivity {
    /**
     * Overwritten by every onCreate, so it always refers to the most recently created instance.
     */
    public static AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        activity = this;

        BlankFragment startFragment = new BlankFragment();
        // savedInstanceState is not checked, so a recreated activity replaces any restored
        // fragment with a fresh BlankFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer,startFragment).commit();
    }

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, BlendSketchActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed() is never called, so back never closes the activity by itself and
        // does nothing when the container holds another fragment.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // only the blend screen shows the exit dialog
        if (f instanceof BlankFragment) {

            final Dialog dialog = new Dialog(BlendSketchActivity.this);
            dialog.setContentView(R.layout.popup_exit);
            Button noexit = dialog.findViewById(R.id.noexit);
            final Button yesexit = dialog.findViewById(R.id.yesexit);
            final RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout_exit);

            // A new dialog and a new native ad request are built on every back press.
            final NativeAd nativeAd = new NativeAd(BlendSketchActivity.this, CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(VolleyLog.TAG, "!!! FB Native Ads onError " + adError.getErrorMessage());
                    // Fallback when the native ad fails: a 196x196 banner is requested and
                    // inserted only once loaded, after clearing whatever the layout held.
                    final AdView adView = new AdView(BlendSketchActivity.this);
                    adView.setAdSize(new AdSize(196, 196));
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdLoaded");
                                nativeAdsLayout.removeAllViews();
                                nativeAdsLayout.addView(adView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdFailedToLoad " + i);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Render the Native Ad
                    View adView = NativeAdView.render(BlendSketchActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                    nativeAdsLayout.addView(adView);
                    Log.e(VolleyLog.TAG, "!!! FB Native Ads onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

            });
            nativeAd.loadAd();


            noexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            yesexit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The activity finishes and MainActivity starts with the slide animation; the
                    // dialog is dismissed last.
                    BlendSketchActivity.this.finish();
                    startActivity(new Intent(BlendSketchActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
