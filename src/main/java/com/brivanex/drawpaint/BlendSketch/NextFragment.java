/*
 * Lets the user blend an overlay bitmap onto the shared CommonUtilities.FinalBitmap inside a
 * GPUImageView, change the overlay's opacity, and save the rendered result. onCreateView calls
 * findControls, which sizes the canvas, wires the blend-mode tiles, the thumbnail strip and the
 * slider, creates the twelve filters and loads the base image, so the filters exist before
 * ApplyFilter can run. A mode click stores its key in Value and applies the matching filter with
 * blendImage. Releasing the slider fades blendImage on a worker thread and reapplies the filter
 * chosen by Value. The save button captures the view in SaveImage, writes a JPEG, registers it
 * with MediaStore and, after the rating dialog, opens FinalImageActivity with the file path.
 */
package com.brivanex.drawpaint.BlendSketch;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.FinalImageActivity;
import com.brivanex.drawpaint.adapter.ScreenAdapter;
import com.brivanex.drawpaint.beans.Data_Model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Shows CommonUtilities.FinalBitmap in a GPUImageView and blends blendImage over it with one of
 * twelve GPUImage blend filters. The slider sets the blend image's alpha, and the save button
 * writes a capture to external storage and registers it with MediaStore. The filters, view and
 * context are static, so they always refer to the most recently created instance.
 */
public class NextFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * One instance per mode, created by AllBlendFilters. Each keeps the overlay bitmap last set on
     * it, and ApplyFilter and BlendOpacityImage both reuse these instances rather than building
     * new ones.
     */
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

    public static View SecondView;
    public static View ThirdView;
    static Context mContext;
    ImageView imgButtonImage;
    /**
     * Key of the last chosen blend mode. It must match a switch label in ApplyFilter and
     * BlendOpacityImage.onPostExecute, otherwise the default branch leaves the current filter in
     * place. It starts as the colour blend.
     */
    public static String Value = "ColorBlend";
    /**
     * Overlay bitmap fed to every blend filter. adjustOpacity changes it in place when it is
     * mutable.
     */
    public static Bitmap blendImage;

    static GPUImageView MainGPUImageView;
    /**
     * Incremented on every click in onClick and read by displayAds; it starts at 1.
     */
    static int AddCounter = 1;

    RelativeLayout drawing_view_container;

    int DisplayWidth;
    int DisplayHeight;

    ImageView MainImageView;

    RecyclerView recyclerView;
    public static ArrayList<Data_Model> arrayList;
    /**
     * Fifteen drawables in strip order; BottomMenuControl wraps each one in a Data_Model.
     */
    int img[] = {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
            R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10,
            R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15};
    int Counter = 0;


    SeekBar seekbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_next, container, false);
        try {
            // mContext is static so that the static ShowProgress can build its dialog, and it
            // holds the activity of the most recently created view.
            mContext = getActivity();

            findControls(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void findControls(View view) {

        drawing_view_container = view.findViewById(R.id.drawing_view_container);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        DisplayHeight = display.getHeight();
        // The width is used for both sides, making the drawing area square: a 1080x1920 display
        // gives a 1080x1080 container.
        RelativeLayout.LayoutParams lastparams = new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth);
        drawing_view_container.setLayoutParams(lastparams);

        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        MainImageView = view.findViewById(R.id.MainImageView);

        BottomMenuControl(view);
        // HeaderControl also creates the blend filters, so this call has to finish before any mode
        // click can reach ApplyFilter.
        HeaderControl(view);


        // Shows the base image unfiltered; no blend filter is set until a mode tile is clicked or
        // the slider is released.
        MainGPUImageView.setImage(CommonUtilities.FinalBitmap);

    }

    FrameLayout FL_Multiply;
    FrameLayout FL_Color_Burn;
    FrameLayout FL_Lighten;
    FrameLayout FL_Screen;
    FrameLayout FL_Color_Dodge;
    FrameLayout FL_Linear_Dodge;
    FrameLayout FL_Lighten_Color;
    FrameLayout FL_Overlay;
    FrameLayout FL_Soft_light;
    FrameLayout FL_Exclusion;
    FrameLayout FL_Subtract;
    FrameLayout FL_Color;
    FrameLayout FL_Difference;


    public void BottomMenuControl(View view) {

        FL_Multiply = view.findViewById(R.id.FL_Multiply);
        FL_Color_Burn = view.findViewById(R.id.FL_Color_Burn);
        FL_Lighten = view.findViewById(R.id.FL_Lighten);
        FL_Screen = view.findViewById(R.id.FL_Screen);
        FL_Color_Dodge = view.findViewById(R.id.FL_Color_Dodge);
        FL_Linear_Dodge = view.findViewById(R.id.FL_Linear_Dodge);
        FL_Lighten_Color = view.findViewById(R.id.FL_Lighten_Color);
        FL_Overlay = view.findViewById(R.id.FL_Overlay);
        FL_Soft_light = view.findViewById(R.id.FL_Soft_light);
        FL_Exclusion = view.findViewById(R.id.FL_Exclusion);
        FL_Subtract = view.findViewById(R.id.FL_Subtract);
        FL_Color = view.findViewById(R.id.FL_Color);
        FL_Difference = view.findViewById(R.id.FL_Difference);

        recyclerView = view.findViewById(R.id.recyclerView);

        // arrayList is static and rebuilt on every view creation, so it reflects the img order of
        // the newest instance.
        arrayList = new ArrayList<>();

        for (int drawableId : img) {
            arrayList.add(new Data_Model(drawableId));
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        ScreenAdapter adapter = new ScreenAdapter(arrayList, getActivity());
        recyclerView.setAdapter(adapter);

        // Thirteen tiles share this listener, and onClick tells them apart by view id.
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

        seekbar = view.findViewById(R.id.seekbar);
        // A max of 255 matches the alpha range adjustOpacity expects, so the slider progress goes
        // straight in as the alpha byte.
        seekbar.setMax(255);
        seekbar.setOnSeekBarChangeListener(this);

    }

    public void HeaderControl(View view) {
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setImageResource(R.drawable.ic_save);
        imgButtonImage.setOnClickListener(this);

        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        txtHeaderName.setTypeface(custom_font);

        AllBlendFilters();

    }

    /**
     * Replaces all twelve static filters with fresh instances, which drops any overlay bitmap set
     * on the old ones. It runs on every view creation through HeaderControl.
     */
    public void AllBlendFilters() {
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
     * Sets blendImage on the filter matching which and makes that filter the view's filter; an
     * unknown key does nothing. It reads only static fields, so AllBlendFilters and findControls
     * must have run first, or the filter or view is null.
     */
    public static void ApplyFilter(String which) {
        switch (which) {
            case "LightenBlend":
                lightenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(lightenBlendFilter);
                break;
            case "OverlayBlend":
                overlayBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(overlayBlendFilter);
                break;
            case "SoftLightBlend":
                softLightBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(softLightBlendFilter);
                break;
            case "ExclusionBlend":
                exclusionBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(exclusionBlendFilter);
                break;
            case "SubtractBlend":
                subtractBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(subtractBlendFilter);
                break;
            case "ColorBlend":
                colorBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBlendFilter);
                break;
            case "DifferenceBlend":
                differenceBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(differenceBlendFilter);
                break;
            case "MultiplyBlend":
                multiplyBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(multiplyBlendFilter);
                break;
            case "ColorBurnBlend":
                colorBurnBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorBurnBlendFilter);
                break;
            case "ScreenBlend":
                screenBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(screenBlendFilter);
                break;
            case "ColorDodgeBlend":
                colorDodgeBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(colorDodgeBlendFilter);
                break;
            // LinearBornBlend is the only key whose name does not follow its filter class; it
            // selects the add filter.
            case "LinearBornBlend":
                addBlendFilter.setBitmap(blendImage);
                MainGPUImageView.setFilter(addBlendFilter);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // This runs before the id switch, so the save button also advances the counter.
        displayAds();
        AddCounter++;
        // Each mode case writes Value before applying the filter, so a later slider release
        // reapplies the same mode with the faded overlay.
        switch (v.getId()) {

            case R.id.imgButtonImage:
                // Each click starts a new task. The save dialog it opens cannot be cancelled, so
                // it blocks further taps while it is showing.
                new SaveImage().execute();
                break;
            case R.id.FL_Color:
                Value = "ColorBlend";
                ApplyFilter("ColorBlend");
                break;
            case R.id.FL_Color_Burn:
                Value = "ColorBurnBlend";
                ApplyFilter("ColorBurnBlend");
                break;
            case R.id.FL_Color_Dodge:
                Value = "ColorDodgeBlend";
                ApplyFilter("ColorDodgeBlend");
                break;
            case R.id.FL_Difference:
                Value = "DifferenceBlend";
                ApplyFilter("DifferenceBlend");
                break;
            case R.id.FL_Exclusion:
                Value = "ExclusionBlend";
                ApplyFilter("ExclusionBlend");
                break;
            case R.id.FL_Lighten:
            // Two tiles share the lighten filter, and both set the same key.
            case R.id.FL_Lighten_Color:
                Value = "LightenBlend";
                ApplyFilter("LightenBlend");
                break;
            // Linear dodge is the add blend.
            case R.id.FL_Linear_Dodge:
                Value = "LinearBornBlend";
                ApplyFilter("LinearBornBlend");
                break;
            case R.id.FL_Multiply:
                Value = "MultiplyBlend";
                ApplyFilter("MultiplyBlend");
                break;
            case R.id.FL_Overlay:
                Value = "OverlayBlend";
                ApplyFilter("OverlayBlend");
                break;
            case R.id.FL_Screen:
                Value = "ScreenBlend";
                ApplyFilter("ScreenBlend");
                break;
            case R.id.FL_Soft_light:
                Value = "SoftLightBlend";
                ApplyFilter("SoftLightBlend");
                break;
            case R.id.FL_Subtract:
                Value = "SubtractBlend";
                ApplyFilter("SubtractBlend");
                break;

        }
    }


    /**
     * Builds the static progressDialog from mContext for the opacity task; the save task uses
     * showProgress and dia instead.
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
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Passes the final slider value, 0 to 255, to a background fade.
        new BlendOpacityImage(seekBar.getProgress()).execute();

    }

    // Scales the bitmap's alpha channel to the given 0-255 value
    private Bitmap adjustOpacity(Bitmap resource, int alpha) {

        // A mutable bitmap is faded in place, so the caller's bitmap changes too. An immutable one
        // is first copied as ARGB_8888, which also gives it an alpha channel to scale.
        if (!resource.isMutable()) {
            resource = resource.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(resource);
        // DST_IN keeps the destination pixels and multiplies their alpha by the source alpha,
        // ignoring the source colour. For alpha 128, (128 & 0xff) << 24 is 0x80000000, so an
        // opaque pixel ends near alpha 128 and a pixel at alpha 100 ends near 50.
        canvas.drawColor((alpha & 0xff) << 24, PorterDuff.Mode.DST_IN);

        return resource;
    }

    /**
     * Dialog shown by ShowProgress and dismissed in BlendOpacityImage.onPostExecute.
     */
    static ProgressDialog progressDialog;

    /**
     * Fades blendImage off the UI thread, then reapplies the mode stored in Value with the faded
     * bitmap on the UI thread. The progress dialog stays up in between.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;
        /**
         * Faded overlay. It stays null if adjustOpacity throws, for example when blendImage has
         * not been set.
         */
        Bitmap bmp;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                bmp = adjustOpacity(blendImage, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);

            // This mirrors ApplyFilter but uses the faded copy.
            switch (Value) {
                case "LightenBlend":
                    lightenBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(lightenBlendFilter);
                    break;
                case "OverlayBlend":
                    overlayBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(overlayBlendFilter);
                    break;
                case "SoftLightBlend":
                    softLightBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(softLightBlendFilter);
                    break;
                case "ExclusionBlend":
                    exclusionBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(exclusionBlendFilter);
                    break;
                case "SubtractBlend":
                    subtractBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(subtractBlendFilter);
                    break;
                case "ColorBlend":
                    colorBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorBlendFilter);
                    break;
                case "DifferenceBlend":
                    differenceBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(differenceBlendFilter);
                    break;
                case "MultiplyBlend":
                    multiplyBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(multiplyBlendFilter);
                    break;
                case "ColorBurnBlend":
                    colorBurnBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorBurnBlendFilter);
                    break;
                case "ScreenBlend":
                    screenBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(screenBlendFilter);
                    break;
                case "ColorDodgeBlend":
                    colorDodgeBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(colorDodgeBlendFilter);
                    break;
                case "LinearBornBlend":
                    addBlendFilter.setBitmap(bmp);
                    MainGPUImageView.setFilter(addBlendFilter);
                    break;
                default:
                    break;
            }
            // This runs after the switch, so the dialog closes even when Value matches no case.
            progressDialog.dismiss();
        }
    }

    public void mergeAndSave() {

        // The blank bitmap is kept only if capture is interrupted; otherwise the captured frame
        // replaces it.
        Bitmap overlayBitmap = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // capture waits for the view to render a frame, which is why it declares
            // InterruptedException. This method is called from SaveImage.doInBackground.
            overlayBitmap = MainGPUImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Produces names like photox_2748193.jpg, with the number drawn from 1000000 to 5000000.
        String fileName = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";
        saveImageToSD(overlayBitmap, fileName, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");

    }

    private int generateRandomName(int min, int max) {
        Random r = new Random();
        // nextInt excludes its bound, so adding one to the span makes max reachable: here
        // nextInt(4000001) + 1000000 yields 1000000 through 5000000.
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Path of the last written image. Only saveImageToSD sets it, after the file is written, and
     * SaveImage.onPostExecute checks it.
     */
    String pathintent;

    /**
     * Captures and saves the view off the UI thread. Back on the UI thread it either reports
     * failure or shows the rating dialog that leads to FinalImageActivity.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                // Exceptions are printed and swallowed; success is judged afterwards only by
                // whether pathintent was set.
                mergeAndSave();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String val) {
            super.onPostExecute(val);
            dia.dismiss();
            // A null path means saveImageToSD never reached the step where it records the file.
            if (pathintent == null) {
                Toast.makeText(getActivity(), "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            ((Main2Activity) getActivity()).showRatingDialog(getActivity(), true, new LocalBaseActivity.OnRateListner() {
                @Override
                public void onReminderLater() {
                    Intent in = new Intent(getActivity(), FinalImageActivity.class);
                    // The extra holds the plain file path, not a content URI, under the key
                    // FinalURI.
                    in.putExtra("FinalURI", ""+pathintent);
                    startActivity(in);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    // Finishes the editor activity through Main2Activity's static reference, so
                    // going back from the result screen does not return to it.
                    Main2Activity.activity.finish();
                }
            });

        }
    }

    /**
     * Save dialog, opened by showProgress and closed both by saveImageToSD after the write and by
     * SaveImage.onPostExecute.
     */
    ProgressDialog dia;

    /**
     * Uses getActivity rather than the static mContext, so the dialog belongs to this fragment's
     * current activity.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    public static void displayAds() {

        if (AddCounter % 7 == 0) {
        } else {
        }

    }

    /**
     * Encodes the bitmap at quality 100 into memory, writes it under CHPhotoArtist/Gallery on
     * external storage, updates FinalBitmap and pathintent, and inserts a MediaStore row. Returns
     * the file path, or an empty string if opening or writing the file fails or a
     * NullPointerException occurs.
     */
    public String saveImageToSD(Bitmap bitmapImage, String fileName, Bitmap.CompressFormat format) {
        try {
            String root = Environment.getExternalStorageDirectory().toString();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmapImage.compress(format, 100, bytes);


            File myDir = new File(root + "/CHPhotoArtist/Gallery/");
            if (!myDir.exists()) {
                // mkdirs also creates missing parent folders. Its result is not checked, so a
                // failure shows up only when the stream is opened.
                myDir.mkdirs();
            }

            File image = new File(myDir, fileName);
            try {
                // An IOException here is only printed; opening the stream below decides whether to
                // give up.
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            }
            // try-with-resources closes the stream after the write, both on success and on
            // IOException.
            try (FileOutputStream out = fo) {
                out.write(bytes.toByteArray());
                Log.e("Success", "Final Image Saved - " + fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

            if (dia.isShowing()) {
                dia.dismiss();
            }

            // Stores the captured frame as the shared FinalBitmap, replacing the image the editor
            // started from.
            CommonUtilities.FinalBitmap = bitmapImage;

            // Recorded only after a successful write, so SaveImage can tell success from failure.
            pathintent = root + "/CHPhotoArtist/Gallery/" + fileName;

            ContentValues vals = new ContentValues();
            long now = System.currentTimeMillis();
            vals.put(MediaStore.Images.Media.TITLE, fileName);
            vals.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            vals.put(MediaStore.Images.Media.DESCRIPTION, fileName);
            // DATE_ADDED and DATE_MODIFIED take seconds, hence now / 1000, while DATE_TAKEN takes
            // milliseconds.
            vals.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            vals.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
            vals.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
            vals.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            vals.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            // The bucket values come from the folder, not the file: BUCKET_ID is the hash of the
            // lowercased folder path, and the display name is the lowercased folder name, gallery.
            File file = new File(image.getParent());
            String path = file.toString().toLowerCase();
            String name = file.getName().toLowerCase();
            vals.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            vals.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            // Read after the stream has been closed, so it gives the full file length.
            vals.put(MediaStore.Images.Media.SIZE, image.length());
            vals.put(MediaStore.MediaColumns.DATA, image.getAbsolutePath());
            // Registers the file in the external images collection so gallery apps can list it;
            // DATA carries its absolute path.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, vals);
            return image.getPath();
        } catch (NullPointerException npe) {
            Log.e("error", "SAve to disk");

        }

        return "";
    }

}
