/*
 * Shows the user's photo inside a selectable frame and lets them move on to filtering. On creation
 * it makes a square container and runs a sketch filter over CommonUtilities.bitmap in a
 * GPUImageView. It captures the filtered result, then DoMasking layers the original image, the
 * mask of the chosen frame, the filtered capture and the frame overlay. A horizontal list of frame
 * previews switches the frame, and a locked frame first opens an ad dialog that records it as
 * unlocked in SharedPreferences JSON. The static views, context and progress dialog are shared
 * with the static ShowProgress and DoMasking, and every caller runs ShowProgress before DoMasking
 * because DoMasking dismisses that dialog.
 */
package com.brivanex.drawpaint.PhotoFrame;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.MaskableFrameLayout.MaskableFrameLayout;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.ArrayDataList;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.beans.Frame_Model;
import com.brivanex.drawpaint.DownloadedFrame;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoFrameMainFragment extends Fragment implements View.OnClickListener {

    ImageView imgButtonImage;
    GPUImageView MainGPUImageView;
    /**
     * Static so the static DoMasking can reach them; findControls assigns them, so DoMasking only
     * has views to fill once onCreateView has run, and each new fragment instance overwrites them.
     */
    static ImageView MainImageView, imgCroppdImage, imgFrame;
    static MaskableFrameLayout imgMaskableFrameLayout;
    int Counter = 0;
    public static View SecondView, ThirdView;
    AdView adView;
    /**
     * Set in onCreateView and read by the static ShowProgress to build its dialog.
     */
    static Context mContext;
    RecyclerView AppAddRecyclerView;
    int DisplayWidth, DisplayHeight;
    GPUImageSketchFilter sketchFilter;
    /**
     * ShowProgress replaces this with a new dialog on each call, and DoMasking dismisses whichever
     * was created last.
     */
    static ProgressDialog progressDialog;
    static RelativeLayout RL_BannerAd;
    AppPrefs appPrefs;
    RelativeLayout drawing_view_container;
    RelativeLayout RL_MainMask;
    /**
     * Built in AppData, but the adapter there reads the static ArrayDataList.arrayList, the same
     * list DoMasking indexes.
     */
    ArrayDataList arrayDataList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.photo_frame_fragment_main, container, false);
        // Any setup failure is only printed, and rootView is still returned, possibly with
        // controls left unwired.
        try {
            mContext = getActivity();
            findControls(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void findControls(View rootView) {
        drawing_view_container = rootView.findViewById(R.id.drawing_view_container);
        RL_MainMask = rootView.findViewById(R.id.RL_MainMask);
        // The drawing cache enabled here is what onClick later copies into
        // CommonUtilities.FinalBitmap, so it must be on before the header button is used.
        RL_MainMask.setDrawingCacheEnabled(true);
        RL_MainMask.buildDrawingCache();


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Width in pixels of the default display, used below as both sides of the drawing area.
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();

        // Square area as wide as the screen, e.g. 1080 by 1080 on a display 1080 pixels wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(params);

        MainGPUImageView = rootView.findViewById(R.id.MainGPUImageView);
        MainImageView = rootView.findViewById(R.id.MainImageView);
        imgMaskableFrameLayout = rootView.findViewById(R.id.imgMaskableFrameLayout);
        imgCroppdImage = rootView.findViewById(R.id.imgCroppdImage);
        imgFrame = rootView.findViewById(R.id.imgFrame);
        AppAddRecyclerView = rootView.findViewById(R.id.AppAddRecyclerView);
        HeaderControl(rootView);
        appPrefs = new AppPrefs(getActivity());

        // ApplyFilter shows the progress dialog and ends with DoMasking, so it needs the static
        // views and appPrefs assigned above. It starts once the GL view is attached and laid out,
        // since capture() waits for it to render.
        final ApplyFilter applyFilter = new ApplyFilter();
        MainGPUImageView.post(new Runnable() {
            @Override
            public void run() {
                applyFilter.execute();
            }
        });
        // The activity fills this container with a banner.
        RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
        ((PhotoFrameActivity) getActivity()).displayFBBanner(getActivity(), RL_BannerAd);

        // Runs last, after the views and appPrefs exist.
        AppData();
    }

    private void AppData() {
        // Horizontal, not reversed, so position 0 is the leftmost preview.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        AppAddRecyclerView.setLayoutManager(layoutManager);
        arrayDataList = new ArrayDataList(getActivity());
        try {
            // Adapter positions index the same list DoMasking reads, so the tapped position is the
            // frame index stored as the pip id.
            PreviewAdapter previewAdapter = new PreviewAdapter(getActivity(), ArrayDataList.arrayList);
            AppAddRecyclerView.setAdapter(previewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void HeaderControl(View rootView) {
        this.imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        TextView txt_headerName = rootView.findViewById(R.id.txtHeaderName);
        // A missing font asset throws here, and the exception is caught by the try in
        // onCreateView.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/the unseen.ttf");
        txt_headerName.setTypeface(font);
        imgButtonImage.setOnClickListener(this);

    }

    /**
     * Not cancelable by back press or outside touch, so the dialog stays until DoMasking dismisses
     * it after the layers are set.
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
        // Every click increments FiltersFragment.AddCounter before the view id is checked.
        displayAds();
        FiltersFragment.AddCounter++;
        switch (view.getId()) {

            case R.id.imgButtonImage:
                try {
                    ((PhotoFrameActivity) getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                        @Override
                        public void onAdsDismissed() {
                            // The snapshot is taken only once the interstitial is dismissed, so it
                            // holds the current image, mask and frame as laid out in RL_MainMask.
                            CommonUtilities.FinalBitmap = Bitmap.createBitmap(RL_MainMask.getDrawingCache());
                            FragmentManager fragmentManager = getFragmentManager();
                            FiltersFragment fragment = new FiltersFragment();
                            // Replacing the fragment in MainContainer swaps this screen for the
                            // filters screen.
                            fragmentManager.beginTransaction().replace(R.id.MainContainer, fragment).commit();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }




    /**
     * Runs entirely on the main thread. onPreExecute loads the image and sketch filter, and
     * onPostExecute captures the rendered result.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            sketchFilter = new GPUImageSketchFilter();
            MainGPUImageView.setFilter(sketchFilter);

        }

        @Override
        protected String doInBackground(Object... strings) {

            // Does no work, so its only effect is that onPostExecute runs after a pass through the
            // background executor, once the filter has been set.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // capture() waits for the GL view to render and can throw InterruptedException.
                // DoMasking shows the result in imgCroppdImage.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture();
                // Hidden so the layered views beneath it show the composed result.
                MainGPUImageView.setVisibility(View.GONE);
                try {
                    // Uses the last frame index saved in preferences, so reopening restores the
                    // previously chosen frame.
                    DoMasking(appPrefs.getPipId());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Parses the id as an index into ArrayDataList.arrayList, e.g. "3" selects the fourth entry's
     * mask and frame. A non-numeric or out-of-range id throws inside the try, and the exception is
     * caught and printed.
     */
    public static void DoMasking(String str) throws IOException {
        try {
            int i = Integer.parseInt(str);
            // Base layer is the unfiltered original.
            MainImageView.setImageBitmap(CommonUtilities.bitmap);
            // The model's mask shapes what the maskable layout shows.
            imgMaskableFrameLayout.setMask(ArrayDataList.arrayList.get(i).getMask());
            MainImageView.setVisibility(View.VISIBLE);
            imgCroppdImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
            // Frame artwork from the same entry goes on top.
            imgFrame.setImageResource(ArrayDataList.arrayList.get(i).getFrame());
            // Last step, so the dialog covers the time the layers are being swapped.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

        private Context mContext;
        ArrayList<Frame_Model> filesModelsArrayList;
        AppPrefs appPrefs;
        /**
         * The empty list set here is replaced in the constructor by the Gson result.
         */
        public ArrayList<DownloadedFrame> Ar_download = new ArrayList<DownloadedFrame>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;
            ImageView download_icon;

            public MyViewHolder(View view) {
                super(view);
                imageViewIcon = view.findViewById(R.id.AddIcon);
                download_icon = view.findViewById(R.id.download_icon);
            }
        }

        public PreviewAdapter(Context mContext, ArrayList<Frame_Model> filesModelsArrayList) {
            this.mContext = mContext;
            this.filesModelsArrayList = filesModelsArrayList;
            appPrefs = new AppPrefs(mContext);


            // Frames already unlocked by the user, stored as JSON
            SharedPreferences savedValues = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
            String json = savedValues.getString("bbb", null);
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DownloadedFrame>>() {
            }.getType();
            // Gson returns null for a null JSON string, so on first use this is null, which is why
            // onBindViewHolder and the download click both check for null.
            Ar_download = gson.fromJson(json, type);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.preview_list_item1, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            try {

                Frame_Model filemodel = filesModelsArrayList.get(position);
                // The preview resource id turned into text is the key matched against saved
                // entries, e.g. a preview id of 42 is stored and compared as "42".
                final String pipName = "" + filemodel.getPreview();

                // Reset to visible first because holders are recycled; otherwise a row reused from
                // an unlocked frame would keep its icon hidden.
                holder.download_icon.setVisibility(View.VISIBLE);
                if (Ar_download != null) {
                    // Linear scan over the unlocked names, stopping at the first match.
                    for (int i = 0; i < Ar_download.size(); i++) {
                        if (Ar_download.get(i).getF_name().equals(pipName)) {
                            holder.download_icon.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
                holder.imageViewIcon.setImageResource(filemodel.getPreview());
                holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon's visibility doubles as the locked state of this frame.
                        if (holder.download_icon.getVisibility() == View.VISIBLE) {
                            final Dialog dialog = new Dialog(mContext);
                            dialog.setContentView(R.layout.popup_download);

                            final ActionProcessButton dialogButton = dialog.findViewById(R.id.btnDownload);
                            // Disabled until an ad loads or the fallback banner fails, so the user
                            // cannot finish before the ad step completes.
                            dialogButton.setEnabled(false);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DownloadedFrame downloaded = new DownloadedFrame();
                                    downloaded.setF_name(pipName);
                                    // Covers the first unlock, when nothing was stored and Gson
                                    // returned null.
                                    if (Ar_download == null) {
                                        Ar_download = new ArrayList<DownloadedFrame>();
                                    }
                                    Ar_download.add(downloaded);
                                    SharedPreferences savedValues = getActivity().getSharedPreferences("bb", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = savedValues.edit();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(Ar_download);
                                    editor.putString("bbb", json);
                                    // commit writes synchronously, so the new unlock is saved
                                    // before the frame is applied.
                                    editor.commit();
                                    // Rebinds all rows so this frame's download icon disappears.
                                    PreviewAdapter.this.notifyDataSetChanged();

                                    try {
                                        displayAds();
                                        FiltersFragment.AddCounter++;
                                        // Saves the position as the pip id; ShowProgress then
                                        // opens the dialog that DoMasking closes after reading the
                                        // id back.
                                        appPrefs.setPipId("" + position);
                                        ShowProgress();
                                        DoMasking(appPrefs.getPipId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();

                                }
                            });


                            final RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout);


                            // Tries a Facebook native ad first; onError falls back to an AdMob
                            // banner.
                            final NativeAd nativeAd = new NativeAd(mContext, CommonUtilities.BG_Native_KEY);
                            nativeAd.setAdListener(new NativeAdListener() {

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Log.e(VolleyLog.TAG, "!!! FB Native Ads onError " + adError.getErrorMessage());

                                    final AdView adView = new AdView(mContext);
                                    // Fixed 170 by 170 banner size for the fallback.
                                    adView.setAdSize(new AdSize(170, 170));
                                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                                    AdRequest adRequest = new AdRequest.Builder()
                                            .addTestDevice(CommonUtilities.TestDeviceID)
                                            .build();
                                    adView.loadAd(adRequest);
                                    adView.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            try {
                                                Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdLoaded");
                                                nativeAdsLayout.removeAllViews();
                                                nativeAdsLayout.addView(adView);
                                                // The Finish button is enabled one second after the
                                                // banner is placed in the dialog.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialogButton.setText("Finish");
                                                        dialogButton.setEnabled(true);
                                                    }

                                                }, 1000);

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
                                            // Enabling here lets the dialog still be finished when
                                            // neither ad loads.
                                            dialogButton.setText("Finish");
                                            dialogButton.setEnabled(true);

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

                                    // Rendered at the 300 height template and added below the
                                    // download content.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    nativeAdsLayout.addView(adView);
                                    dialogButton.setText("Finish");
                                    dialogButton.setEnabled(true);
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

                            dialog.show();
                        } else {
                            // An already unlocked frame is applied at once with the same save,
                            // progress and masking sequence used after unlocking.
                            try {
                                displayAds();
                                FiltersFragment.AddCounter++;
                                appPrefs.setPipId("" + position);
                                ShowProgress();
                                DoMasking(appPrefs.getPipId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per frame in the shared list.
            return filesModelsArrayList.size();
        }
    }


    public static void displayAds() {
    }

}
