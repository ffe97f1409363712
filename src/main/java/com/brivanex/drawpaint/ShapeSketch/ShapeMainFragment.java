/*
 * Applies a sketch effect to an image and shows it cut to a chosen shape on a square canvas. The
 * source comes from CommonUtilities.bitmap. ApplyFilter runs the GPUImage sketch filter on it,
 * captures the result into CommonUtilities.BlurBitmapTemp, and calls DoMasking with the shape
 * index stored in AppPrefs. The horizontal preview list lets the user pick another shape. Each tap
 * stores the new index and masks again. The header button waits for an interstitial ad to close,
 * copies the canvas into CommonUtilities.FinalBitmap, and swaps in ShapeFiltersFragment.
 */
package com.brivanex.drawpaint.ShapeSketch;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.MaskableFrameLayout.MaskableFrameLayout;
import com.brivanex.drawpaint.PhotoFrame.FiltersFragment;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.ArrayDataList;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.beans.Data_Model;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ShapeMainFragment extends Fragment implements View.OnClickListener {

    /**
     * Used by ShowProgress and DoMasking. They are assigned in onCreateView/findControls, so those
     * methods work only after a view has been created.
     */
    ProgressDialog progressDialog;
    /**
     * Set to the host activity in onCreateView, and used as the dialog context by ShowProgress.
     */
    Context mContext;
    ImageView imgButtonImage;
    MaskableFrameLayout imgMaskableFrameLayout;
    ImageView imgCroppdImage, MainImageView;
    RelativeLayout drawing_view_container;
    RelativeLayout RL_MainMask;
    ArrayDataList arrayDataList;

    RecyclerView AppAddRecyclerView;

    GPUImageSketchFilter sketchFilter;
    AppPrefs appPrefs;
    GPUImageView MainGPUImageView;

    public static View ThirdView;
    public static View SecondView;
    int Counter = 0;
    /**
     * Screen size in pixels, read in findControls. Only the width is used, for both sides of the
     * canvas.
     */
    int DisplayWidth, DisplayHeight;
    AdView adView;

    RelativeLayout RL_BannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.shape_fragment_main, container, false);

        // Any exception from setup is printed, and the partly wired view is still returned. For
        // example, if the host is not a ShapeFrameActivity, the banner cast throws and AppData
        // never runs.
        try {
            mContext = getActivity();
            findControls(view);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    private void findControls(View vw) {
        drawing_view_container = vw.findViewById(R.id.drawing_view_container);
        RL_MainMask = vw.findViewById(R.id.RL_MainMask);
        // The drawing cache is enabled here so that onClick can later copy RL_MainMask through
        // getDrawingCache.
        RL_MainMask.setDrawingCacheEnabled(true);
        RL_MainMask.buildDrawingCache();
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayWidth = display.getWidth();  // deprecated
        DisplayHeight = display.getHeight();  // deprecated


        // Width is used for both dimensions, so the canvas is square. A 1080 px wide screen gives
        // a 1080x1080 container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(layoutParams);


        MainGPUImageView = vw.findViewById(R.id.MainGPUImageView);
        MainImageView = vw.findViewById(R.id.MainImageView);
        imgMaskableFrameLayout = vw.findViewById(R.id.imgMaskableFrameLayout);
        imgCroppdImage = vw.findViewById(R.id.imgCroppdImage);
        AppAddRecyclerView = vw.findViewById(R.id.AppAddRecyclerView);
        HeaderControl(vw);

        appPrefs = new AppPrefs(getActivity());
        // Runs after the views and appPrefs are set, because ApplyFilter uses MainGPUImageView and
        // then appPrefs.getPipId(), and once the GL view is attached and laid out, since capture()
        // waits for it to render.
        MainGPUImageView.post(new Runnable() {
            @Override
            public void run() {
                new ApplyFilter().execute();
            }
        });

        RL_BannerAd = vw.findViewById(R.id.adViewContainer);
        ((ShapeFrameActivity) getActivity()).displayFBBanner(getActivity(), RL_BannerAd);

        AppData();
    }

    private void AppData() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        AppAddRecyclerView.setLayoutManager(layoutManager);
        arrayDataList = new ArrayDataList(getActivity());

        try {
            // Positions in the static shapepreview list are saved as the pip id. DoMasking uses
            // that id to index ArrayDataList.shapeArrayList, so the two lists must line up for a
            // tap to show the matching mask.
            ShapeMainFragment.PreviewAdapter pipAdapter = new ShapeMainFragment.PreviewAdapter(getActivity(), ArrayDataList.shapepreview);
            AppAddRecyclerView.setAdapter(pipAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void HeaderControl(View vw) {

        imgButtonImage = vw.findViewById(R.id.imgButtonImage);
        TextView headername = vw.findViewById(R.id.txtHeaderName);
        // The font is loaded from assets. If the file is missing, the exception propagates up and
        // is caught in onCreateView.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        headername.setTypeface(myTypeface);
        imgButtonImage.setOnClickListener(this);

    }

    /**
     * Each call builds a new dialog and replaces the field. DoMasking dismisses whichever dialog
     * the field holds at that moment.
     */
    public void ShowProgress() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        displayAds();
        // The shared counter is incremented on every click, before the view id is checked.
        FiltersFragment.AddCounter++;
        if (v.getId() == R.id.imgButtonImage) {
            try {
                ((ShapeFrameActivity) getActivity()).displayInterstitialAd(getActivity(), new LocalBaseActivity.OnAdsListner() {
                    @Override
                    public void onAdsDismissed() {


                        // Copies the current drawing cache of RL_MainMask, so FinalBitmap holds
                        // the canvas exactly as it is drawn when the ad closes.
                        CommonUtilities.FinalBitmap = Bitmap.createBitmap(RL_MainMask.getDrawingCache());

                        FragmentManager fm = getFragmentManager();
                        // Replaces the whole MainContainer content, which removes this fragment.
                        Fragment fragment = new ShapeFiltersFragment();
                        fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void displayAds() {
    }

    /**
     * pipId must be a decimal index such as "3". A bad or out-of-range id is caught and printed
     * before the dismiss call runs, so the progress dialog stays on screen.
     */
    public void DoMasking(String pipId) throws IOException {
        try {
            // For example, pipId "3" gives position 3, and shapeArrayList.get(3).getImage()
            // becomes the mask.
            int position = Integer.parseInt(pipId);
            // The unfiltered source goes into MainImageView, and the sketch capture into
            // imgCroppdImage.
            MainImageView.setImageBitmap(CommonUtilities.bitmap);
            imgMaskableFrameLayout.setMask(ArrayDataList.shapeArrayList.get(position).getImage());



            MainImageView.setVisibility(View.VISIBLE);
            imgCroppdImage.setImageBitmap(CommonUtilities.BlurBitmapTemp);
            progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * doInBackground returns null at once, so the whole sequence runs on the main thread.
     * onPreExecute loads the image and filter, then onPostExecute captures the result and masks
     * it. The image and filter must be set before capture() is called.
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
        protected String doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            try {
                // capture() blocks until the GL view has rendered the filtered frame, then returns
                // it as a bitmap. On InterruptedException the view stays visible, masking is
                // skipped, and the dialog stays open.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture();
                // Hidden after capture, so only the masked layers remain on screen.
                MainGPUImageView.setVisibility(View.GONE);
                try {

                    // Reads the saved id, so the most recently chosen shape is applied when the
                    // view is built again.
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
     * An inner class, so item taps can call the enclosing fragment's ShowProgress and DoMasking.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<ShapeMainFragment.PreviewAdapter.MyViewHolder> {
        private Context mContext;
        ArrayList<Data_Model> filesModelsArrayList;
        AppPrefs appPrefs;


        public PreviewAdapter(Context c, ArrayList<Data_Model> filesModels) {
            mContext = c;
            this.filesModelsArrayList = filesModels;
            appPrefs = new AppPrefs(mContext);

        }

        @Override
        public ShapeMainFragment.PreviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_list_item1, parent, false);
            return new ShapeMainFragment.PreviewAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ShapeMainFragment.PreviewAdapter.MyViewHolder holder, final int position) {
            try {
                Data_Model data_model = filesModelsArrayList.get(position);
                holder.imageViewIcon.setImageResource(data_model.getImage());
                holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            displayAds();
                            FiltersFragment.AddCounter++;
                            // Stores the bound position as text. The third item, for example, is
                            // saved as "2" and parsed back in DoMasking.
                            appPrefs.setPipId(position + "");
                            // The dialog is shown first, and DoMasking dismisses it once the mask
                            // has been applied.
                            ShowProgress();
                            DoMasking(appPrefs.getPipId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return filesModelsArrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageViewIcon = itemView.findViewById(R.id.AddIcon);

            }
        }
    }
}
