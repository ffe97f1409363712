/*
 * Shows the cropped picture as a thresholded black-and-white image in a GPU image view and lets
 * the user layer a screen-blend overlay and a vignette on it before saving. The overlay comes from
 * one of three drawable lists. Each overlay pick or reset calls setFilters, which rebuilds a
 * saturation, screen blend and vignette group. The vignette seekbar feeds the vignette adjuster,
 * and the opacity seekbar re-alphas the overlay in a background task. A static Counter records
 * which panel is open and drives both the tick button and ManageBackPress. Saving captures the
 * rendered view in the background, writes a JPEG to external storage, registers it with MediaStore
 * and passes its path to the next screen.
 */
package com.brivanex.drawpaint.SketchArt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivanex.drawpaint.GPUImageFilterTools;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.SketchArt.activities.CropResultActivity;
import com.brivanex.drawpaint.SketchArt.adapter.BlendScreenAdapter;
import com.brivanex.drawpaint.SketchArt.adapter.NatureScreenAdapter;
import com.brivanex.drawpaint.SketchArt.adapter.TextureScreenAdapter;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.FinalImageActivity;
import com.brivanex.drawpaint.activities.MainActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class ResultFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Main-menu entries that open the blend, vignette, texture and nature panels; their clicks all
     * go to onClick, which switches on the view id.
     */
    LinearLayout LL_Texture, LL_Vignette, LL_Blend,
            LL_Natural;
    RelativeLayout drawing_view_container;
    ImageView ic_clear, imgReset, ic_clear_margin;
    String pathintent;
    GPUImageTwoInputFilter blendFilter;
    GPUImageFilterGroup filterGroup;
    HListView blend_List, texture_list, natural_list;

    SeekBar seekbar, seekBarMargin;
    TextView txtMarginProgressValue;
    /**
     * A list click's position indexes this array directly, so the blend list's adapter must not
     * offer more items than this array holds, or the click throws an index error; entry 0 is the
     * same resource that heads textures and natures.
     */
    int[] blends = new int[]{
            R.drawable.ic_full_transperent, R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8,
            R.drawable.img9, R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15};


    int[] textures = new int[]{R.drawable.ic_full_transperent, R.drawable.sm1, R.drawable.sm2, R.drawable.sm3, R.drawable.sm4, R.drawable.sm5,
            R.drawable.sm6, R.drawable.sm7, R.drawable.sm8, R.drawable.sm9, R.drawable.sm10,
            R.drawable.sm11, R.drawable.sm12, R.drawable.sm13, R.drawable.sm14, R.drawable.sm15,
            R.drawable.sm16, R.drawable.sm17, R.drawable.sm18, R.drawable.sm19, R.drawable.sm20, R.drawable.sm21, R.drawable.sm22, R.drawable.sm23
    };
    int[] natures = new int[]{R.drawable.ic_full_transperent, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
            R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10,
            R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14, R.drawable.n15,
            R.drawable.n16, R.drawable.n17, R.drawable.n18, R.drawable.n19, R.drawable.n20
    };
    /**
     * PrevVignette is the vignette level last set by the seekbar; it starts at 5, returns to 5 on
     * reset, and is passed to the vignette adjuster whenever a panel opens.
     */
    float PrevLevel = 50,
            PrevThreshold = 50,
            PrevVignette = 5;

    /**
     * Resource id that setFilters decodes as the screen-blend overlay; each list click replaces it
     * with that list's entry, and reset sets it back to blends[0].
     */
    int LastBlendResource = blends[0];

    GPUImageView MainGPUImageView;

    /**
     * These views are static so the static ManageBackPress and flyOut can reach them; FindControls
     * reassigns them each time the view is created.
     */
    static LinearLayout LL_Seekbar;
    static LinearLayout LL_MainMenu, toolbar_area, natural_area, texture_area;

    GPUImageSaturationFilter saturationFilter;
    GPUImageVignetteFilter vignetteFilter;

    private GPUImageFilterTools.FilterAdjuster mSaturationFilterAdjuster, mVignetteFilterAdjuster;

    static ImageView imgButtonImage;
    /**
     * Counter codes the open panel: 0 main menu, 1 vignette seekbar, 2 blend list, 3 nature list,
     * 4 texture list; onClick and ManageBackPress both read and reset it.
     */
    static int Counter = 0, AddCounter = 2;
    private static Animation animation;
    /**
     * Context for the static animation and back-press helpers; it is set only in onCreateView, so
     * those helpers need the view to have been created first.
     */
    private static Context mContext;

    private InterstitialAd interstitialAd;

    /**
     * Shown only while the blend panel is open; every onClick and every back press first hides it.
     */
    public static LinearLayout fragment_padding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment, container, false);

        try {

            FindControls(view);

            // The container is sized as a square of the display width in pixels, so a
            // 1080-pixel-wide screen gives a 1080 by 1080 drawing area.
            DisplayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(params1);

            // The thresholded copy is stored in CommonUtilities.BlurBitmapTemp and is what the GPU
            // view renders under the filter group.
            CommonUtilities.BlurBitmapTemp = ConvertIntoBlackAndWhite(CommonUtilities.bitmap);

            MainGPUImageView.setImage(CommonUtilities.BlurBitmapTemp);
            mContext = getActivity();

            // The host activity must be CropResultActivity; any other host throws a
            // ClassCastException here, which the catch below only logs.
            RelativeLayout nativeAdsLayout = view.findViewById(R.id.adViewContainer);
            ((CropResultActivity) getActivity()).displayFBBanner( this.getActivity(), nativeAdsLayout);

        } catch (Exception ex) {
            // Any failure is logged, and the view is still returned with whatever setup finished
            // before it.
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * Screen width in pixels, read once in onCreateView and used for both sides of the square
     * container.
     */
    int DisplayWidth;

    private void FindControls(View view) {
        LL_MainMenu = view.findViewById(R.id.LL_MainMenu);
        LL_Blend = view.findViewById(R.id.LL_Blend);

        LL_Vignette = view.findViewById(R.id.LL_Vignette);

        LL_Texture = view.findViewById(R.id.LL_Texture);
        LL_Natural = view.findViewById(R.id.LL_Natural);

        toolbar_area = view.findViewById(R.id.toolbar_area);
        texture_area = view.findViewById(R.id.texture_area);
        natural_area = view.findViewById(R.id.natural_area);

        LL_Seekbar = view.findViewById(R.id.LL_Seekbar);

        blend_List = view.findViewById(R.id.blend_List);
        texture_list = view.findViewById(R.id.texture_list);
        natural_list = view.findViewById(R.id.natural_list);

        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);

        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));

        drawing_view_container = view.findViewById(R.id.drawing_view_container);
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();

        ic_clear = view.findViewById(R.id.ic_clear);
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgReset = view.findViewById(R.id.imgReset);

        seekbar = view.findViewById(R.id.seekbar);

        LL_Blend.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        LL_Texture.setOnClickListener(this);
        LL_Natural.setOnClickListener(this);

        ic_clear.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);

        seekbar.setOnSeekBarChangeListener(this);

        fragment_padding = view.findViewById(R.id.fragment_padding);
        ic_clear_margin = view.findViewById(R.id.ic_clear_margin);
        seekBarMargin = view.findViewById(R.id.seekBarMargin);
        txtMarginProgressValue = view.findViewById(R.id.txtMarginProgressValue);
        seekBarMargin.setOnSeekBarChangeListener(this);

        // The opacity seekbar works in alpha units from 0 to 255; starting at 255 with a "100%"
        // label matches the i * 100 / 255 formula in onProgressChanged.
        seekBarMargin.setMax(255);
        seekBarMargin.setProgress(255);
        txtMarginProgressValue.setText("100%");


        // Must come after the lookups above: setFilters needs MainGPUImageView, and
        // BlendFilterToolBar needs the three lists.
        setFilters();

        BlendFilterToolBar();

    }

    /**
     * Builds new filter objects on every call, so an opacity applied by BlendOpacityImage and a
     * vignette level applied through the old adjuster do not carry over to the new group.
     */
    private void setFilters() {
        // A saturation of 1.0 leaves colours unchanged; the filter is kept in the group so its
        // adjuster can change it.
        saturationFilter = new GPUImageSaturationFilter(1.0f);
        mSaturationFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationFilter);

        blendFilter = new GPUImageScreenBlendFilter();
        // The overlay is decoded straight from the resource, so it starts at the resource's own
        // alpha whatever the opacity seekbar shows.
        blendFilter.setBitmap(BitmapFactory.decodeResource(getResources(), LastBlendResource));

        PointF center = new PointF();
        center.x = 0.5f;
        center.y = 0.5f;
        // The vignette is centred on the image, uses black, and has a start of 0 and an end of 1
        // until its adjuster changes it.
        vignetteFilter = new GPUImageVignetteFilter(center, new float[]{0.0f, 0.0f, 0.0f}, 0f, 1f);

        mVignetteFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteFilter);


        // Filters run in the order they are added: saturation first, then the screen blend with
        // the overlay, then the vignette on the blended result.
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(saturationFilter);
        filterGroup.addFilter(blendFilter);
        filterGroup.addFilter(vignetteFilter);

        MainGPUImageView.setFilter(filterGroup);
    }

    /**
     * Returns a new bitmap the size of the source in which each pixel is pure black or pure white,
     * chosen by weighted luminance, with the original alpha kept; it reads and writes one pixel at
     * a time, so cost grows with width times height.
     */
    public Bitmap ConvertIntoBlackAndWhite(Bitmap source) {
        int width, height;
        int alpha, red, green, blue, d, X, Y;
        height = source.getHeight();
        width = source.getWidth();

        Bitmap destination = Bitmap.createBitmap(width, height, source.getConfig());

        for (X = 0; X < width; X++) {
            for (Y = 0; Y < height; Y++) {
                int color = source.getPixel(X, Y);
                alpha = Color.alpha(color);

                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                // Weighted luminance: pure red (255,0,0) gives 76.2, cast to 76, and becomes
                // black; pure green (0,255,0) gives 149.7, cast to 149, and becomes white.
                d = (int) (red * 0.2989 + green * 0.5870 + blue * 0.114);
                // The cut-off is strict, so a luminance of exactly 100 maps to black.
                if (d > 100) {
                    d = 255;
                } else {
                    d = 0;
                }

                destination.setPixel(X, Y, Color.argb(alpha, d, d, d));

            }
        }
        return destination;
    }

    private static Bitmap ConvertIntoGray(Bitmap src) {
        int width, height;
        int alpha, red, green, blue, d, X, Y;
        height = src.getHeight();
        width = src.getWidth();
        Bitmap bitmapGray = Bitmap.createBitmap(width, height, src.getConfig());
        // iteration through pixels
        for (X = 0; X < width; X++) {
            for (Y = 0; Y < height; Y++) {
                int currentPixel = src.getPixel(X, Y);
                alpha = Color.alpha(currentPixel);
                red = Color.red(currentPixel);
                green = Color.green(currentPixel);
                blue = Color.blue(currentPixel);
                d = (int) (red * 0.299 + green * 0.587 + blue * 0.114);

                if (d <= 100) {
                    d = 0;
                }

                bitmapGray.setPixel(X, Y, Color.argb(alpha, d, d, d));
            }
        }
        return bitmapGray;
    }

    private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap originalBitmap) {

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);

        Bitmap blackAndWhiteBitmap = originalBitmap.copy(
                Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;

    }




    /**
     * Gives each of the three horizontal lists its adapter and a click handler; a click records
     * the selection in the adapter, points LastBlendResource at the matching array entry and
     * rebuilds the filter group.
     */
    private void BlendFilterToolBar() {
        final BlendScreenAdapter adapter = new BlendScreenAdapter(getActivity());

        final NatureScreenAdapter adapter2 = new NatureScreenAdapter(getActivity());

        final TextureScreenAdapter adapter3 = new TextureScreenAdapter(getActivity());


        blend_List.setAdapter(adapter);
        blend_List.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the item that is already selected does nothing, which avoids decoding
                // the overlay again and rebuilding the filters.
                if (adapter.getSelectFilter() != position) {
                    adapter.setSelectFilter(position);
                    LastBlendResource = blends[position];
                    // The decoded bitmap is kept on CropResultActivity because BlendOpacityImage
                    // reads it when the opacity seekbar is released.
                    CropResultActivity.bmpBlend = BitmapFactory.decodeResource(getResources(), blends[position]);
                    setFilters();
                }
            }
        });

        natural_list.setAdapter(adapter2);
        natural_list.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                if (adapter2.getSelectFilter() != position) {
                    adapter2.setSelectFilter(position);
                    // Same flow as the blend list, indexing natures by the clicked position.
                    LastBlendResource = natures[position];
                    setFilters();
                }
            }
        });

        texture_list.setAdapter(adapter3);
        texture_list.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                if (adapter3.getSelectFilter() != position) {
                    adapter3.setSelectFilter(position);
                    // Same flow again, indexing textures by the clicked position.
                    LastBlendResource = textures[position];
                    setFilters();
                }
            }
        });
    }


    /**
     * Handles every click in the fragment: menu entries open a panel and set Counter, the tick
     * button saves or closes the panel, and the reset button asks for confirmation before
     * restoring the defaults.
     */
    public void onClick(View v) {

        fragment_padding.setVisibility(View.GONE);

        switch (v.getId()) {

            case R.id.LL_Blend:
                fragment_padding.setVisibility(View.VISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);

                // Passes the stored vignette level to the current vignette filter's adjuster
                // before the blend panel opens.
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                // Sets the panel code so that the next tick press or back press returns from the
                // blend list to the main menu.
                Counter = 2;
                flyOut(LL_MainMenu, toolbar_area);
                break;

            case R.id.LL_Vignette:
                imgButtonImage.setImageResource(R.drawable.ic_true);

                // Routes later seekbar moves in onProgressChanged to the vignette branch.
                FilterCase = "Vignette";

                Counter = 1;
                seekbar.setProgress((int) PrevVignette);
                // Caps the vignette seekbar at 75, so the adjuster never receives a level above 75
                // from it.
                seekbar.setMax(75);
                flyOut(LL_MainMenu, LL_Seekbar);
                break;

            case R.id.LL_Texture:
                imgButtonImage.setImageResource(R.drawable.ic_true);

                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                Counter = 4;
                flyOut(LL_MainMenu, texture_area);

                break;

            case R.id.LL_Natural:
                imgButtonImage.setImageResource(R.drawable.ic_true);

                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }

                Counter = 3;
                flyOut(LL_MainMenu, natural_area);

                break;
            case R.id.ic_clear:
                // Only the vignette case is handled; when FilterCase is empty, no case matches and
                // the click changes nothing.
                switch (FilterCase) {
                    case "Vignette":
                        PrevVignette = 0f;
                        break;
                }
                break;
            case R.id.imgButtonImage:
                // With Counter at 0 the tick button saves the image; otherwise it closes the open
                // panel, shows the main menu again and sets the icon back to the next arrow.
                switch (Counter) {
                    case 0:
                        showProgress();
                        new SaveImage().execute();
                        break;
                    case 1:
                        Counter = 0;
                        flyOut(LL_Seekbar, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 2:
                        Counter = 0;
                        flyOut(toolbar_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 3:
                        Counter = 0;
                        flyOut(natural_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                    case 4:
                        Counter = 0;
                        flyOut(texture_area, LL_MainMenu);
                        imgButtonImage.setImageResource(R.drawable.ic_next);
                        break;
                }


                break;
            case R.id.imgReset:
                // Reset confirmation dialog; it loads a native ad into its ad area while it is
                // shown.
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.popup_exit);

                Button noexit = dialog.findViewById(R.id.noexit);
                Button yesexit = dialog.findViewById(R.id.yesexit);
                final RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout_exit);
                final NativeAd nativeAd = new NativeAd(getContext(), CommonUtilities.BG_Native_KEY);

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {

                        Log.e(VolleyLog.TAG, "!!! FB Native Ads onError " + error.getErrorMessage());

                        final AdView adView = new AdView(getContext());
                        adView.setAdSize(new AdSize(196, 196));
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdLoaded");
                                    // Clears the area before adding the banner, so only one ad
                                    // view occupies it.
                                    nativeAdsLayout.removeAllViews();
                                    nativeAdsLayout.addView(adView);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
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
                        View adView = NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                        nativeAdsLayout.addView(adView);
                        Log.e(VolleyLog.TAG, "!!! FB Native Ads onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                nativeAd.loadAd();
                noexit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                yesexit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showProgress();

                        // Restores the default vignette level and the first blend entry, then
                        // rebuilds the filter group from them.
                        PrevVignette = 5f;
                        LastBlendResource = blends[0];
                        setFilters();

                        dia.dismiss();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The opacity seekbar only updates its percentage label here. For the vignette seekbar the
        // branch is chosen by FilterCase, which is set only by the vignette menu, so no case
        // matches until that menu has been opened.
        if (seekBar.getId() == R.id.seekBarMargin) {
            // Integer arithmetic truncates: a progress of 128 gives 12800 / 255 = 50, shown as
            // "50%", and 255 gives "100%".
            txtMarginProgressValue.setText(i * 100 / 255 + "%");
            return;
        }
        switch (FilterCase) {
            case "Vignette":
                PrevVignette = i;
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust((int) PrevVignette);
                }
                MainGPUImageView.requestRender();
                break;
        }
    }

    /**
     * Stays empty until the vignette menu sets it; an empty value matches no case in
     * onProgressChanged or in the clear handler.
     */
    String FilterCase = "";

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the opacity seekbar acts on release, so the bitmap is re-alphaed once per drag
        // instead of on every progress step.
        if (seekBar.getId() == R.id.seekBarMargin) {
            try {
                new BlendOpacityImage(seekBarMargin.getProgress()).execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Re-alphas the stored blend overlay to the given 0 to 255 opacity in the background, showing
     * the progress dialog meanwhile, then reattaches the filter group so the view renders the new
     * overlay.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        protected String doInBackground(Object... params) {
            try {
                // Starts from CropResultActivity.bmpBlend each time, so the result depends only on
                // the latest progress and earlier opacity changes are not compounded when the
                // source is immutable.
                Bitmap blurBitmap = adjustOpacity(CropResultActivity.bmpBlend, progress);
                blendFilter.setBitmap(blurBitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dia.dismiss();
            // Setting the group again makes the GPU view pick up the overlay bitmap that was just
            // replaced.
            MainGPUImageView.setFilter(filterGroup);
        }
    }

    /**
     * Captures and saves the rendered image in the background; afterwards it either reports
     * failure or shows the rating dialog and then opens the final-image screen.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        protected String doInBackground(Object... params) {

            try {
                // Cleared first so that a path left over from an earlier save cannot make a failed
                // save look successful.
                pathintent = null;
                mergeAndSave();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dia.dismiss();
            // pathintent is set only at the end of a successful write in saveImageToSD, so null
            // here means no file was saved.
            if (pathintent == null) {
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            ((CropResultActivity) getActivity()).showRatingDialog(getActivity(), true, new LocalBaseActivity.OnRateListner() {
                @Override
                public void onReminderLater() {
                    // The crop activity is finished before FinalImageActivity starts, so back from
                    // the final screen does not return here.
                    CropResultActivity.activity.finish();
                    Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                    // The saved file's absolute path is passed under the "FinalURI" extra.
                    intent.putExtra("FinalURI", "" + pathintent);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
    }

    // Keeps the colour channels and scales the alpha channel to the given opacity (0-255).
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        // Resource-decoded bitmaps are immutable by default, so a mutable ARGB_8888 copy is drawn
        // on; a mutable input is changed in place.
        Bitmap mutableBitmap = bitmap.isMutable()
                ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        // An opacity of 128 gives 0x80000000; DST_IN keeps each pixel's colour and multiplies its
        // alpha by 128/255, about half. An opacity of 255 gives 0xFF000000 and leaves the alpha
        // unchanged.
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Plays the exit animation on the first view; when it ends, it hides that view, starts the
     * entry animation on the second and makes it visible. Both views are swapped only after the
     * first finishes, so they never animate at the same time.
     */
    private static void flyOut(final View view, final View viewFlyIn) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                // The static field still holds this exit animation here, because flyIn replaces it
                // only on the next call.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);

                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Plays the entry animation on a view that the caller makes visible; when it ends, it clears
     * the animation and removes its own listener.
     */
    private static void flyIn(final View view) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Static so the host activity can forward back presses; with Counter at 0 it asks whether to
     * leave the screen, otherwise it closes the open panel exactly as the tick button does.
     */
    public static void ManageBackPress() {

        fragment_padding.setVisibility(View.GONE);

        switch (Counter) {
            case 0:
                // The exit dialog loads a native ad with the same banner fallback as the reset
                // dialog, using the stored context because this method is static.
                final Dialog dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.popup_exit);

                Button noexit = dialog.findViewById(R.id.noexit);
                Button yesexit = dialog.findViewById(R.id.yesexit);
                final RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout_exit);
                final NativeAd nativeAd = new NativeAd(mContext, CommonUtilities.BG_Native_KEY);

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {

                        Log.e(VolleyLog.TAG, "!!! FB Native Ads onError " + error.getErrorMessage());

                        final AdView adView = new AdView(mContext);
                        adView.setAdSize(new AdSize(196, 196));
                        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdLoaded");
                                    nativeAdsLayout.removeAllViews();
                                    nativeAdsLayout.addView(adView);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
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
                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                        nativeAdsLayout.addView(adView);
                        Log.e(VolleyLog.TAG, "!!! FB Native Ads onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                nativeAd.loadAd();
                noexit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                yesexit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Confirming finishes the crop activity and starts MainActivity, with the
                        // same slide transition used after saving.
                        CropResultActivity.activity.finish();
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                        CropResultActivity.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
            case 1:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(LL_Seekbar, LL_MainMenu);
                break;
            case 2:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(toolbar_area, LL_MainMenu);

                break;
            case 3:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(natural_area, LL_MainMenu);
                break;
            case 4:
                imgButtonImage.setImageResource(R.drawable.ic_next);
                Counter = 0;
                flyOut(texture_area, LL_MainMenu);
                break;
        }

    }

    /**
     * Captures what the GPU view has rendered and saves it as a JPEG with a random name.
     */
    public void mergeAndSave() {
        Bitmap bitmapMaster = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // capture renders the current filter group into a bitmap, so the saved image includes
            // the overlay, the opacity and the vignette.
            bitmapMaster = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The name number comes from 1000000 to 5000000 inclusive, for example photox_2345678.jpg.
        saveImageToSD(bitmapMaster, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * Returns a value in [min, max] inclusive: nextInt(max - min + 1) gives 0 to max - min, and
     * adding min shifts it; for 1000000 and 5000000 that is nextInt(4000001) + 1000000.
     */
    private int generateRandomName(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * The single progress dialog; showProgress replaces it, and the async tasks and the save code
     * dismiss it.
     */
    ProgressDialog dia;

    /**
     * Each call dismisses the previous dialog, then creates a new one and replaces dia, so later
     * dismiss calls reach the only one shown.
     */
    public void showProgress() {
        if (dia != null) {
            dia.dismiss();
        }
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);

        dia.show();
    }

    /**
     * Writes the bitmap to a gallery folder under external storage, records the path and bitmap,
     * and inserts a MediaStore entry; returns the file path, or "" when the write fails or a null
     * reference is hit.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {
            String root = Environment.getExternalStorageDirectory().toString();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest setting; the whole compressed image is held in memory
            // before anything touches the disk.
            bmp.compress(format, 100, bytes);
            File dest = new File(root + "/CHPhotoArtist/Gallery/");
            // mkdirs also creates missing parent folders in the path.
            if (!dest.exists()) {
                dest.mkdirs();
            }

            File file = new File(dest, filename);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the stream cannot be opened, fo stays null; the write below then throws
            // NullPointerException, which the outer catch turns into a "" return with pathintent
            // still null.
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // try-with-resources closes the stream after the write, including when the write
            // fails.
            try (FileOutputStream out = fo) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            if (dia.isShowing()) {
                dia.dismiss();
            }

            CommonUtilities.FinalBitmap = bmp;
            // Set only after a successful write; SaveImage's onPostExecute reads it to decide
            // between the failure toast and the next screen.
            pathintent = root + "/CHPhotoArtist/Gallery/" + filename;
            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();

            values.put(MediaStore.Images.Media.TITLE, filename);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are stored in seconds, while DATE_TAKEN is stored in
            // milliseconds.
            values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, now);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            File f = file.getParentFile();
            String path = f.toString().toLowerCase();
            String name = f.getName().toLowerCase();
            // The bucket id is the hash of the lower-cased parent folder path, so every image
            // saved here shares one bucket, named after the folder.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // Inserting the row makes the file show up in gallery queries right away, without
            // waiting for a media scan.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            return file.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return "";
    }
}
