/*
 * Turns the shared source picture into a pencil-sketch image, lets the user fade it with opacity
 * buttons, and hands the result to NextFragment. onCreateView stores the activity in the static
 * mContext and calls findControls, which wires the views and posts ApplyFilter. That task renders
 * CommonUtilities.bitmap through a GPU sketch filter, captures the frame into
 * CommonUtilities.BlurBitmapTemp and swaps the GL view for a plain ImageView. Opacity taps only
 * change that ImageView's image alpha. After an interstitial ad closes, the header button flattens
 * the sketch at that alpha onto white into CommonUtilities.FinalBitmap. The static progress and
 * fly-in/out helpers all rely on mContext being set first.
 */
package com.brivanex.drawpaint.BlendSketch;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BlankFragment extends Fragment implements View.OnClickListener{

    ImageView imgButtonImage,imgOriginal,imgOpacity1,imgOpacity2,imgOpacity3,imgOpacity4;
    GPUImageView MainGPUImageView;
    ImageView MainImageView;
    RelativeLayout drawing_view_container,RL_BannerAd;

    int Counter = 0;
    /**
     * Read from the default display in findControls; only the width is used, to size the drawing
     * container.
     */
    int DisplayWidth, DisplayHeight;

    GPUImageSketchFilter sketchFilter;
    AdView adView;

    // Animation
    private static Animation animation = null;
    public static View SecondView = null, ThirdView = null;

    public BlankFragment() {
    }

    /**
     * Created by ShowProgress and dismissed in ApplyFilter.onPostExecute; being static, it tracks
     * one dialog at a time, and a second ShowProgress call replaces the reference.
     */
    static ProgressDialog progressDialog;
    /**
     * Set in onCreateView from getActivity(); the static ShowProgress and animation helpers read
     * it, so they must not run before this fragment's view is created.
     */
    static Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_blank, container, false);
        // Any exception while wiring the views is only logged, and the remaining steps of
        // findControls are skipped; the inflated root is still returned, possibly without the
        // filter task posted.
        try {

            mContext = getActivity();
            findControls(viewRoot);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewRoot;
    }

    private void findControls(View viewRoot) {
        drawing_view_container = viewRoot.findViewById(R.id.drawing_view_container);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
        // Both dimensions are the display width, so the drawing area is a square as wide as the
        // screen, e.g. 1080 x 1080 on a 1080 x 1920 display.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(params);

        MainGPUImageView = viewRoot.findViewById(R.id.MainGPUImageView);
        MainImageView = viewRoot.findViewById(R.id.MainImageView);

        BottomMenuControl(viewRoot);
        HeaderControl(viewRoot);

        // Must run after BottomMenuControl, since onPostExecute writes to imgOriginal, and once the
        // GL view is attached and laid out, since capture() waits for it to render.
        MainGPUImageView.post(new Runnable() {
            @Override
            public void run() {
                new ApplyFilter().execute();
            }
        });

        // Facebook Ads
        RL_BannerAd = viewRoot.findViewById(R.id.adViewContainer);
        ((Main2Activity)getActivity()).displayFBBanner(getActivity(),RL_BannerAd);
    }

    public void BottomMenuControl(View viewRoot) {
        imgOpacity4 = viewRoot.findViewById(R.id.imgOpacity4);
        imgOpacity3 = viewRoot.findViewById(R.id.imgOpacity3);
        imgOpacity2 = viewRoot.findViewById(R.id.imgOpacity2);
        imgOpacity1 = viewRoot.findViewById(R.id.imgOpacity1);

        imgOriginal = viewRoot.findViewById(R.id.imgOriginal);

        imgOpacity1.setOnClickListener(this);
        imgOpacity2.setOnClickListener(this);
        imgOpacity3.setOnClickListener(this);
        imgOpacity4.setOnClickListener(this);
        imgOriginal.setOnClickListener(this);
    }

    public void HeaderControl(View viewRoot) {
        imgButtonImage = viewRoot.findViewById(R.id.imgButtonImage);

        TextView txtHeaderName = viewRoot.findViewById(R.id.txtHeaderName);

        // Loaded from the app assets; if the file is missing, createFromAsset throws and
        // onCreateView's catch ends findControls before the filter task is posted.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        txtHeaderName.setTypeface(typeface);

        imgButtonImage.setOnClickListener(this);
    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, so it stays until
     * ApplyFilter.onPostExecute dismisses it.
     */
    public static void ShowProgress() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgButtonImage:
                // The try only covers requesting the ad; the body of onAdsDismissed runs later,
                // when the ad closes, outside this catch.
                try {
                    ((Main2Activity)getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            // Works because onPostExecute set a bitmap with setImageBitmap. The
                            // picked opacity is baked in by drawing the sketch at that alpha on white.
                            Bitmap sketch = ((BitmapDrawable) MainImageView.getDrawable()).getBitmap();
                            // Same size as the sketch; because of the white fill, faded pixels
                            // blend toward white, e.g. black lines at alpha 128 come out mid grey.
                            CommonUtilities.FinalBitmap = Bitmap.createBitmap(sketch.getWidth(), sketch.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(CommonUtilities.FinalBitmap);
                            canvas.drawColor(Color.WHITE);
                            Paint paint = new Paint();
                            // Reads back the value set by the opacity buttons, or 255 if none was
                            // tapped.
                            paint.setAlpha(MainImageView.getImageAlpha());
                            canvas.drawBitmap(sketch, 0, 0, paint);

                            FragmentManager fragmentManager = getFragmentManager();

                            NextFragment nextFragment = new NextFragment();
                            // Swaps in NextFragment without a back-stack entry, so the fragment
                            // manager's back step does not return here.
                            fragmentManager.beginTransaction().replace(R.id.MainContainer, nextFragment).commit();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.imgOpacity1:
                // Each opacity button sets the ImageView's image alpha on a 0-255 scale, which
                // getImageAlpha reads back above: 192 is about 75%, 128 about 50%, 65 about 25%,
                // 25 about 10%, and imgOriginal restores the full 255.
                MainImageView.setAlpha(192);
                break;

            case R.id.imgOpacity2:
                MainImageView.setAlpha(128);
                break;

            case R.id.imgOpacity3:
                MainImageView.setAlpha(65);
                break;

            case R.id.imgOpacity4:
                MainImageView.setAlpha(25);
                break;

            case R.id.imgOriginal:
                MainImageView.setAlpha(255);
                break;
        }
    }


    /**
     * Plays the slide-down animation and sets the view to GONE only when the animation ends, so
     * the view stays visible while it moves.
     */
    public static void SingleflyOut(final View SecondViewGone) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        SecondViewGone.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the listener from whichever animation the shared static field holds at
                // that moment, since every helper call replaces that field.
                BlankFragment.animation.setAnimationListener(null);
                SecondViewGone.clearAnimation();
                SecondViewGone.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Makes the view visible before starting the slide-up animation, so the animation is seen from
     * its first frame.
     */
    private static void SingleflyIn(final View SecondViewVisible) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        SecondViewVisible.setVisibility(View.VISIBLE);
        SecondViewVisible.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BlankFragment.animation.setAnimationListener(null);
                SecondViewVisible.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Chains two transitions. The first view slides down and is hidden, and only in its
     * onAnimationEnd is the second view shown and slid up through flyIn, so the two never animate
     * at once.
     */
    public static void flyOut(final View SecondViewGone, final View FetchView) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        SecondViewGone.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BlankFragment.animation.setAnimationListener(null);
                SecondViewGone.clearAnimation();
                SecondViewGone.setVisibility(View.GONE);
                BlankFragment.flyIn(FetchView);
                FetchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private static void flyIn(final View FetchView) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        FetchView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BlankFragment.animation.setAnimationListener(null);
                FetchView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * doInBackground does no work, so the task only serves to run onPreExecute and then, on a
     * later main-thread message, onPostExecute; both run on the UI thread, where the GL view may
     * be touched.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {

        @Override
        protected String doInBackground(Object... objects) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ShowProgress();

            // The source image comes from the shared CommonUtilities.bitmap, which must already be
            // set when this task starts.
            MainGPUImageView.setImage(CommonUtilities.bitmap);

            sketchFilter = new GPUImageSketchFilter();

            MainGPUImageView.setFilter(sketchFilter);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // capture() returns the filtered frame as a bitmap, which is then reused as both
                // the main image and the imgOriginal thumbnail.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture();

                // The GL view is hidden once captured, so all later opacity changes act on the
                // plain ImageView's bitmap.
                MainGPUImageView.setVisibility(View.GONE);
                MainImageView.setVisibility(View.VISIBLE);

                MainImageView.setImageBitmap(CommonUtilities.BlurBitmapTemp);

                imgOriginal.setImageBitmap(CommonUtilities.BlurBitmapTemp);

                progressDialog.dismiss();
            } catch (InterruptedException e) {
                // If capture is interrupted, dismiss is skipped and the non-cancelable dialog
                // stays on screen.
                e.printStackTrace();
            }
        }
    }
}
