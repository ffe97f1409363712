/*
 * Builds the home screen: a logo, feature tiles, two header icons, a banner and a native ad slot.
 * onCreateView inflates the layout, wires each tile to onClick through FindControl, sizes the logo
 * and icons from the screen width in initViewBounds, then requests a Facebook native ad that falls
 * back to an AdMob medium rectangle when it fails. onClick either sets the static MainActivity.Cat
 * and counter fields and starts a gallery pick, opens a store page, or shows an interstitial
 * through MainActivity and only after it is dismissed swaps in another fragment or starts the
 * gallery activity. FindControl and the interstitial paths cast the host activity to MainActivity.
 */
package com.brivanex.drawpaint.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.brivanex.drawpaint.activities.GalleryView;
import com.brivanex.drawpaint.activities.MainActivity;

public class MainFragment extends Fragment implements View.OnClickListener
{
    AdView adView;

    /**
     * Feature tiles and header icons, looked up in FindControl; all but ic_logo receive this
     * fragment as click listener.
     */
    ImageView ic_privacy,ic_mywork,img_blend,img_colorSketch,img_sketch,img_magic,img_frame,ic_logo,img_Shape;
    RelativeLayout RL_BannerAd;
    LinearLayout LL_menu;


    /**
     * Raw pixel size of the default display, captured in initViewBounds; only the width feeds the
     * sizes computed there.
     */
    int DisplayHeight,DisplayWidth;
    Display display;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main1, container, false);

        // FindControl must run before initViewBounds, which sets layout params on the views it
        // looks up; a failure in either is swallowed and the view is returned partly set up.
        try
        {
            FindControl(view);
            initViewBounds();

        }catch (Exception e) {
        }
        // Ad loading has its own try block, so an ad failure never stops the view from being
        // returned and a setup failure above doesn't skip the ad.
        try {
            final RelativeLayout nativeads = view.findViewById(R.id.nativeads);

           // Placement key comes from CommonUtilities.BG_Native_KEY; the listener below decides
           // what ends up in the nativeads container.
           final NativeAd nativeAd = new NativeAd(getContext(), CommonUtilities.BG_Native_KEY);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load, fall back to an AdMob medium rectangle

                    Log.e("GCMBaseIntentService", "!!! FB Native Ads onError " + error.getErrorMessage());

                    // The AdMob view is built and requested here but only added to nativeads from
                    // onAdLoaded, so nothing is shown if this request also fails.
                    final AdView mAdView = new AdView(getContext());
                    mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    mAdView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                    // The request registers CommonUtilities.TestDeviceID as a test device through
                    // AdMob's builder.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    mAdView.loadAd(adRequest);
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                Log.e("GCMBaseIntentService","!!! AM nativebanner Ads onAdLoaded");
                                // Clears the container first so the AdMob rectangle replaces
                                // whatever it held rather than stacking under it.
                                nativeads.removeAllViews();
                                nativeads.addView(mAdView);
                            }catch (Exception e){e.printStackTrace();}
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Only logged; no further ad source is tried.
                            Log.e("GCMBaseIntentService","!!! AM Banner Ads onAdFailedToLoad "+errorCode);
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
                    // Renders with the SDK's built-in template at the HEIGHT_300 type and appends
                    // it without clearing the container.
                    View nativeAdView = NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                    nativeads.addView(nativeAdView);

                    Log.e("GCMBaseIntentService","!!! FB Native Ads onAdLoaded");

                    // Native ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }            catch (Exception e)
        {

        }
        return view;
    }

    private void FindControl(View view)
    {
        img_blend = view.findViewById(R.id.img_blend);
        img_colorSketch = view.findViewById(R.id.img_colorSketch);
        img_magic = view.findViewById(R.id.img_magic);
        img_frame= view.findViewById(R.id.img_frame);
        img_sketch = view.findViewById(R.id.img_sketch);
        img_Shape = view.findViewById(R.id.img_Shape);
        LL_menu = view.findViewById(R.id.LL_menu);


        // Each tile routes to onClick, which tells them apart by view id.
        img_sketch.setOnClickListener(this);
        img_blend.setOnClickListener(this);
        img_colorSketch.setOnClickListener(this);
        img_magic.setOnClickListener(this);
        img_frame.setOnClickListener(this);
        img_Shape.setOnClickListener(this);

        ic_logo = view.findViewById(R.id.ic_logo);
        ic_privacy = view.findViewById(R.id.ic_privacy);
        ic_mywork = view.findViewById(R.id.ic_mywork);
        ic_mywork.setOnClickListener(this);
        // Banner container handed to MainActivity.displayFBBanner just below.
        RL_BannerAd = view.findViewById(R.id.adViewContainer);

        ic_privacy.setOnClickListener(this);

        ((MainActivity)getActivity()).displayFBBanner(getActivity(),RL_BannerAd);
    }

    private void initViewBounds()
    {
        // Uses the default display's full pixel size, not the fragment's own bounds.
        display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayHeight = display.getHeight();
        DisplayWidth = display.getWidth();
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        // Margins are percentages of display width, with multiplication before integer division:
        // at width 1080 the sides are 1080*15/100 = 162, the top 1080*8/100 = 86 (86.4 truncated)
        // and the bottom 162.
        layoutParam.setMargins(DisplayWidth*(15)/100,DisplayWidth*(8)/100,DisplayWidth*(15)/100,DisplayWidth*(15)/100);
        ic_logo.setLayoutParams(layoutParam);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.CENTER;
        // Two percent side margins around the menu; at width 1080 that is 21 pixels each (21.6
        // truncated).
        params.setMargins(DisplayWidth * (2)/100,0,DisplayWidth * (2)/100,0);

        LL_menu.setLayoutParams(params);

        // Square icon sized to 30 percent of display width, 324 by 324 at width 1080, with the
        // same 2 percent side margins as the menu.
        LinearLayout.LayoutParams myWorkParams = new LinearLayout.LayoutParams(DisplayWidth*(30)/100,DisplayWidth*(30)/100);
        myWorkParams.gravity=Gravity.CENTER;
        myWorkParams.setMargins(DisplayWidth * (2)/100,0,DisplayWidth * (2)/100,0);
        ic_mywork.setLayoutParams(myWorkParams);

        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(DisplayWidth*(30)/100,DisplayWidth*(30)/100);
        privacyParams.gravity=Gravity.CENTER;
        privacyParams.setMargins(DisplayWidth * (2)/100,0,DisplayWidth * (2)/100,0);
        ic_privacy.setLayoutParams(privacyParams);

    }

    @Override
    public void onClick(View v)
    {
        // Captured as final so the interstitial callbacks below can still use it after onClick has
        // returned.
        final FragmentManager fragmentManager = getFragmentManager();
        switch (v.getId())
        {

            // Navigation waits for MainActivity's interstitial to be dismissed; ShapeFragment then
            // replaces MainContainer and the transaction goes on the back stack so Back returns
            // here.
            case R.id.img_Shape:

                ((MainActivity)getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner()
                {
                    @Override
                    public void onAdsDismissed()
                    {
                        ShapeFragment shapeFragment = new ShapeFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.MainContainer, shapeFragment)
                                .addToBackStack(null)
                                .commit();




                    }
                });

                break;

            // Static MainActivity fields are set before pickFromGallery so they are in place when
            // the pick begins; this tile uses Cat 4, sketch uses 1 and blend uses 3, each with
            // counter 1.
            case R.id.img_colorSketch:
                MainActivity.Cat = 4;
                MainActivity.counter = 1;
                MainActivity.pickFromGallery();


                break;

            case R.id.img_sketch:
                MainActivity.Cat = 1;
                MainActivity.counter = 1;
                MainActivity.pickFromGallery();


                break;


            // Same interstitial-then-replace flow as the shape tile, opening FrameFragment.
            case R.id.img_frame:
                ((MainActivity)getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner()
                {
                    @Override
                    public void onAdsDismissed()
                    {
                        FrameFragment frameFragment = new FrameFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.MainContainer, frameFragment)
                                .addToBackStack(null)
                                .commit();


                    }
                });


                break;
            // Opens the store page with ACTION_VIEW directly, with no interstitial first.
            case R.id.img_magic:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.photoo.edito")));
                break;


            case R.id.img_blend:
                MainActivity.Cat = 3;
                MainActivity.counter = 1;
                MainActivity.pickFromGallery();


                break;


            case R.id.ic_mywork:


                ((MainActivity)getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner()
                {
                    @Override
                    public void onAdsDismissed()
                    {
                        // After the interstitial closes, the MainActivity instance held in its
                        // static activity field is finished and GalleryView is started.
                        MainActivity.activity.finish();
                        startActivity(new Intent(getActivity(), GalleryView.class));
                    }
                });

                break;

            // Privacy icon follows the same interstitial-then-replace flow, opening
            // PrivacyPolicyFragment on the back stack.
            case R.id.ic_privacy:

                ((MainActivity)getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner()
                {
                    @Override
                    public void onAdsDismissed()
                    {
                        PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                        fragmentManager.beginTransaction()
                                .replace(R.id.MainContainer, privacyPolicyFragment)
                                .addToBackStack(null)
                                .commit();


                    }
                });

                break;

            // Any other clicked view id does nothing.
            default:
                break;
        }
    }


}
