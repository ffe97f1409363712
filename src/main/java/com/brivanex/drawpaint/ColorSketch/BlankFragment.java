/*
 * Shows a pencil-sketch version of a shared source image on a square GPU view and lets the user
 * pick a blend mode that mixes the sketch with the original picture. It also saves the rendered
 * result as a JPEG. onCreateView wires the views and builds every filter, then posts the
 * ApplyFilter task, which renders the sketch once and freezes it as the displayed image. Each
 * blend tap rebuilds a sketch-plus-blend group over CommonUtilities.bitmap. The save button runs
 * SaveImage, which captures the view, writes the file, registers it with the media store and hands
 * the path to the result screen. The blend filters, context and loading dialog are static, so
 * every instance shares them and the latest fragment to build them replaces them.
 */
package com.brivanex.drawpaint.ColorSketch;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.PhotoFrame.FiltersFragment;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.FinalImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BlankFragment extends Fragment implements View.OnClickListener {
    //==========ColorImage Option Controls================
    FrameLayout FL_Multiply, FL_Color_Burn, FL_Lighten, FL_Screen, FL_Color_Dodge;
    FrameLayout FL_Linear_Dodge, FL_Lighten_Color, FL_Overlay, FL_Soft_light;
    FrameLayout FL_Exclusion, FL_Subtract, FL_Color, FL_Difference;
    GPUImageView MainGPUImageView;
    RelativeLayout drawing_view_container;
    GPUImageFilterGroup filterGroup;
    int DisplayHeight, DisplayWidth;
    int Counter = 0;
    ImageView imgButtonImage;
    /**
     * Set to CommonUtilities.Original on every blend tap; it is the second input of whichever
     * blend filter is chosen.
     */
    public static Bitmap blendImage;
    /**
     * Assigned in onCreateView and read by the static ShowProgress, so ShowProgress must only run
     * after a fragment has created its view.
     */
    static Context mContext;
    /**
     * Full path of the last file written by saveImageToSD. It is assigned only after the bytes
     * reach disk, so it stays null until a save in this fragment succeeds.
     */
    String pathintent;
    /**
     * Shown while the first sketch renders, whereas dia is the dialog shown while saving.
     */
    static ProgressDialog progressDialog;
    ProgressDialog dia;
    GPUImageSketchFilter sketchFilter;
    static GPUImageLightenBlendFilter lightenBlendFilter;
    static GPUImageOverlayBlendFilter overlayBlendFilter;
    static GPUImageSoftLightBlendFilter softLightBlendFilter;
    static GPUImageExclusionBlendFilter exclusionBlendFilter;
    static GPUImageSubtractBlendFilter subtractBlendFilter;
    static GPUImageColorBlendFilter colorBlendFilter;
    static GPUImageDifferenceBlendFilter differenceBlendFilter;
    static GPUImageMultiplyBlendFilter multiplyBlendFilter;
    static GPUImageColorBurnBlendFilter colorBurnBlendFilter;
    static GPUImageScreenBlendFilter screenBlendFilter;
    static GPUImageColorDodgeBlendFilter colorDodgeBlendFilter;
    static GPUImageAddBlendFilter addBlendFilter;
    static RelativeLayout adViewContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.blend_fragment_next, container, false);
        // Any exception while wiring views is only printed, and the inflated view is still
        // returned, possibly only partly wired.
        try {
            mContext = getActivity();
            findControls(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }

    private void findControls(View parentview) {


        // The cast requires the host to be BlendSketchActivity; otherwise the exception ends
        // findControls early and is caught in onCreateView.
        adViewContainer = parentview.findViewById(R.id.adViewContainer);
        ((BlendSketchActivity) getActivity()).displayFBBanner(getActivity(), adViewContainer);

        drawing_view_container = parentview.findViewById(R.id.drawing_view_container);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
        // Both sides use the screen width, so the canvas is square and fills the width. For
        // example, a 1080-pixel-wide display gives a 1080x1080 container whatever the height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(params);


        MainGPUImageView = parentview.findViewById(R.id.MainGPUImageView);

        // HeaderControl ends by calling AllBlendFilters, so sketchFilter exists before the posted
        // ApplyFilter task below reads it.
        BottomMenuControl(parentview);
        HeaderControl(parentview);

        // Started once the GL view is attached and laid out, since capture() waits for it to
        // render.
        MainGPUImageView.post(new Runnable() {
            @Override
            public void run() {
                new ApplyFilter().execute();
            }
        });


    }


    public void BottomMenuControl(View parentview) {


        FL_Multiply = parentview.findViewById(R.id.FL_Multiply);
        FL_Color_Burn = parentview.findViewById(R.id.FL_Color_Burn);
        FL_Lighten = parentview.findViewById(R.id.FL_Lighten);
        FL_Screen = parentview.findViewById(R.id.FL_Screen);
        FL_Color_Dodge = parentview.findViewById(R.id.FL_Color_Dodge);
        FL_Linear_Dodge = parentview.findViewById(R.id.FL_Linear_Dodge);
        FL_Lighten_Color = parentview.findViewById(R.id.FL_Lighten_Color);
        FL_Overlay = parentview.findViewById(R.id.FL_Overlay);
        FL_Soft_light = parentview.findViewById(R.id.FL_Soft_light);
        FL_Exclusion = parentview.findViewById(R.id.FL_Exclusion);
        FL_Subtract = parentview.findViewById(R.id.FL_Subtract);
        FL_Color = parentview.findViewById(R.id.FL_Color);
        FL_Difference = parentview.findViewById(R.id.FL_Difference);

        // These three options are hidden but still get the click listener below, so making them
        // visible is enough to enable them.
        FL_Subtract.setVisibility(View.GONE);
        FL_Exclusion.setVisibility(View.GONE);
        FL_Difference.setVisibility(View.GONE);
        FL_Multiply.setOnClickListener(this);
        FL_Color_Burn.setOnClickListener(this);
        FL_Lighten.setOnClickListener(this);
        FL_Screen.setOnClickListener(this);
        FL_Color_Dodge.setOnClickListener(this);
        FL_Linear_Dodge.setOnClickListener(this);
        FL_Lighten_Color.setOnClickListener(this);
        FL_Overlay.setOnClickListener(this);
        FL_Soft_light.setOnClickListener(this);
        FL_Exclusion.setOnClickListener(this);
        FL_Subtract.setOnClickListener(this);
        FL_Color.setOnClickListener(this);
        FL_Difference.setOnClickListener(this);

    }

    public void HeaderControl(View parentView) {

        imgButtonImage = parentView.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);
        imgButtonImage.setImageResource(R.drawable.ic_save);


        TextView txtHeaderName = parentView.findViewById(R.id.txtHeaderName);
        // The typeface is loaded from the assets folder again each time a view is created.
        txtHeaderName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));

        AllBlendFilters();
    }

    public void AllBlendFilters() {


        // sketchFilter is per instance while the blend filters are static, so a new fragment
        // replaces the blend filters an earlier one created.
        sketchFilter = new GPUImageSketchFilter();
        lightenBlendFilter = new GPUImageLightenBlendFilter();
        overlayBlendFilter = new GPUImageOverlayBlendFilter();
        softLightBlendFilter = new GPUImageSoftLightBlendFilter();
        exclusionBlendFilter = new GPUImageExclusionBlendFilter();
        subtractBlendFilter = new GPUImageSubtractBlendFilter();
        colorBlendFilter = new GPUImageColorBlendFilter();
        differenceBlendFilter = new GPUImageDifferenceBlendFilter();
        multiplyBlendFilter = new GPUImageMultiplyBlendFilter();
        colorBurnBlendFilter = new GPUImageColorBurnBlendFilter();
        screenBlendFilter = new GPUImageScreenBlendFilter();
        colorDodgeBlendFilter = new GPUImageColorDodgeBlendFilter();
        addBlendFilter = new GPUImageAddBlendFilter();

    }

    /**
     * Builds a fresh two-stage group for each tap: the shared sketchFilter first, then the chosen
     * blend with CommonUtilities.Original as its second input. The same sketchFilter instance is
     * placed in every new group, so the group starts again from CommonUtilities.bitmap.
     */
    public void ApplyFilter(String which) {
        // CommonUtilities.bitmap is the picture that gets sketched, while CommonUtilities.Original
        // is blended over the sketch.
        blendImage = CommonUtilities.Original;
        MainGPUImageView.setImage(CommonUtilities.bitmap);
        filterGroup = new GPUImageFilterGroup();
        // A key with no matching case sets no filter, so the view shows CommonUtilities.bitmap
        // with whatever filter it had before, and the new empty group is discarded.
        switch (which) {


            case "LightenBlend":
                lightenBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(lightenBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "OverlayBlend":
                overlayBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(overlayBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "SoftLightBlend":
                softLightBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(softLightBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "ExclusionBlend":
                exclusionBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(exclusionBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "SubtractBlend":
                subtractBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(subtractBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "ColorBlend":
                colorBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(colorBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "DifferenceBlend":
                differenceBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(differenceBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "MultiplyBlend":
                multiplyBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(multiplyBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "ColorBurnBlend":
                colorBurnBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(colorBurnBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "ScreenBlend":
                screenBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(screenBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            case "ColorDodgeBlend":
                colorDodgeBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(colorDodgeBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;

            // This key is paired with the add blend filter and must match exactly the string that
            // onClick passes for the linear dodge option.
            case "LinearBornBlend":
                addBlendFilter.setBitmap(blendImage);
                filterGroup.addFilter(sketchFilter);
                filterGroup.addFilter(addBlendFilter);
                MainGPUImageView.setFilter(filterGroup);
                break;


        }

    }


    /**
     * The background step does nothing. The task is used only for its main-thread callbacks: show
     * the dialog and set the sketch filter first, then capture the render afterwards.
     */
    public class ApplyFilter extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();

            // The image is set before the filter so that the first frame drawn is already the
            // sketch.
            MainGPUImageView.setImage(CommonUtilities.bitmap);
            MainGPUImageView.setFilter(sketchFilter);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Bakes the sketch into a bitmap and shows it unfiltered until a tap, whose group
                // sketches CommonUtilities.bitmap again.
                CommonUtilities.BlurBitmapTemp = MainGPUImageView.capture();
                MainGPUImageView.setImage(CommonUtilities.BlurBitmapTemp);
                // A plain GPUImageFilter passes pixels through unchanged, so the captured sketch
                // is displayed as is rather than sketched a second time.
                MainGPUImageView.setFilter(new GPUImageFilter());

                progressDialog.dismiss();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }

        @Override
        protected String doInBackground(Object... params) {
            return null;
        }

    }

    /**
     * Static because it only touches the static progressDialog and mContext. Each call creates and
     * shows a new dialog that cannot be cancelled by the user.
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
    public void onClick(View v) {

        // displayAds has an empty body. The shared counter is incremented on every tap, including
        // the save button and taps on hidden options.
        displayAds();
        FiltersFragment.AddCounter++;
        int id = v.getId();
        switch (id) {


            case R.id.FL_Multiply:
                ApplyFilter("MultiplyBlend");
                break;

            case R.id.FL_Color_Burn:
                ApplyFilter("ColorBurnBlend");
                break;

            // Both lighten options lead to the same blend filter.
            case R.id.FL_Lighten:
            case R.id.FL_Lighten_Color:
                ApplyFilter("LightenBlend");
                break;

            case R.id.FL_Screen:
                ApplyFilter("ScreenBlend");
                break;


            case R.id.FL_Color_Dodge:
                ApplyFilter("ColorDodgeBlend");
                break;

            case R.id.FL_Linear_Dodge:
                ApplyFilter("LinearBornBlend");
                break;

            case R.id.FL_Overlay:
                ApplyFilter("OverlayBlend");
                break;

            case R.id.FL_Soft_light:
                ApplyFilter("SoftLightBlend");
                break;

            case R.id.FL_Exclusion:
                ApplyFilter("ExclusionBlend");
                break;

            case R.id.FL_Subtract:
                ApplyFilter("SubtractBlend");
                break;

            case R.id.FL_Color:
                ApplyFilter("ColorBlend");
                break;

            case R.id.FL_Difference:
                ApplyFilter("DifferenceBlend");
                break;


            // Saving runs in SaveImage so that mergeAndSave's capture and file write happen off
            // the main thread.
            case R.id.imgButtonImage:

                try {
                    new SaveImage().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

        }
    }

    public void mergeAndSave() {
        // A blank bitmap the size of the container is allocated first; if capture() is
        // interrupted, this blank bitmap is what gets saved.
        Bitmap captureView = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            captureView = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The name is the prefix plus a number from 1000000 to 5000000, for example
        // photox_2734105.jpg.
        String imageName = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";

        // Save captured bitmap to sdcard
        saveImageToSD(captureView, imageName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * The bound (max - min) + 1 makes both ends inclusive. For 1000000 and 5000000,
     * nextInt(4000001) yields 0 to 4000000, and adding min gives 1000000 to 5000000.
     */
    private int generateRandomName(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }


    /**
     * Shown by SaveImage before the save starts; saveImageToSD and onPostExecute both dismiss it.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Compresses the bitmap fully into memory at quality 100 first, then writes the bytes to the
     * CHPhotoArtist/Gallery folder under external storage. Returns the file path, or "" when the
     * file cannot be written or a NullPointerException ends the save early.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format)
    {
        FileOutputStream stream = null;
        String savedPath = "";
        try
        {
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

            // The whole JPEG is encoded into memory before the folder or file is touched, so the
            // bytes written below come from this buffer.
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            bmp.compress(format, 100, outstr);

            File myNewFolder = new File(extStorageDirectory + "/CHPhotoArtist/Gallery/");
            // mkdirs' result is not checked; if the folder still cannot be used, opening the
            // stream below fails and the method returns "".
            if (!myNewFolder.exists())
            {
                myNewFolder.mkdirs();
            }

            File file = new File(myNewFolder, filename);
            try
            {
                // A failure here is only printed; whether the save continues is decided by opening
                // the stream on the next step.
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                stream = new FileOutputStream(file);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return savedPath;
            }

            // try-with-resources closes the stream after the write, whether or not the write
            // throws.
            try (FileOutputStream out = stream)
            {
                out.write(outstr.toByteArray());
                Log.e("Success", "Final Image Saved - " + filename);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return savedPath;
            }
            // dia must already exist, so this method relies on showProgress having run first, as
            // SaveImage.onPreExecute does.
            if (dia.isShowing()) {
                dia.dismiss();
            }
            // FinalBitmap and pathintent change only after a successful write, so the early
            // returns above leave both as they were.
            CommonUtilities.FinalBitmap = bmp;
            pathintent = Environment.getExternalStorageDirectory().toString() + "/CHPhotoArtist/Gallery/" + filename;


            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();

            values.put(MediaStore.Images.Media.TITLE, filename);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds.
            // For example, now = 5500 stores 5 and 5500.
            values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased parent folder path, and the bucket name
            // is that folder's lowercased name, so all saves land in one gallery bucket.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // Read after the write has closed the stream, so it reports the real byte count.
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());


            ContentResolver cr = getActivity().getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            savedPath = file.getPath();
        }
        catch (NullPointerException e)
        {
            // Only NullPointerException is caught here, for example from dia or getActivity()
            // being null. The file may already be written and pathintent set, yet "" is returned;
            // other runtime exceptions propagate to the caller.
            Log.e("error", "SAve to disk");
        }
        return savedPath;
    }
    /**
     * onPreExecute shows dia on the main thread, doInBackground runs mergeAndSave and prints any
     * exception, and onPostExecute uses pathintent to decide what to do next.
     */
    private class SaveImage
            extends AsyncTask<Object, Integer, String>
    {


        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgress();
        }

        protected String doInBackground(Object... params)
        {
            try
            {
                mergeAndSave();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dia.dismiss();
            // A null path means no save in this fragment has reached the point where pathintent is
            // assigned.
            if (pathintent == null) {
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            ((BlendSketchActivity) getActivity()).showRatingDialog(getActivity(), true, new LocalBaseActivity.OnRateListner() {
                @Override
                public void onReminderLater() {
                    Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                    // Concatenating with "" passes the path to the result screen as a String extra
                    // under "FinalURI".
                    intent.putExtra("FinalURI", "" + pathintent);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    // Finishes the host through the static reference that BlendSketchActivity
                    // stores in onCreate, so the user cannot go back to the blend screen.
                    BlendSketchActivity.activity.finish();

                }
            });
        }
    }

    /**
     * Empty body; onClick still calls it on every tap.
     */
    public static void displayAds() {

    }



}
