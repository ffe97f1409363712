/*
 * Shows the shared final bitmap in a GPUImageView, lets a horizontal RecyclerView of FilterEffect
 * items swap the curve filter on it, and saves the rendered result on a background task. The save
 * captures the filtered view and writes a JPEG, then asks the host LocalBaseActivity for the
 * rating dialog. Choosing Later there finishes the host and opens FinalImageActivity with the
 * saved path. CommonUtilities.FinalBitmap must be set before this fragment's view is made, and the
 * host must extend LocalBaseActivity.
 */
package com.brivanex.drawpaint.PhotoFrame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanex.drawpaint.GPUImageFilterTools;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.FinalImageActivity;
import com.brivanex.drawpaint.courveFilters.EffectService;
import com.brivanex.drawpaint.courveFilters.FilterEffect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Last step of the photo frame and shape editors: shows CommonUtilities.FinalBitmap with a
 * curve filter picked from a horizontal list, then saves it to CHPhotoArtist/Gallery.
 */
public class FiltersFragment extends Fragment implements View.OnClickListener {

    /**
     * Tap count of the frame and shape screens.
     */
    public static int AddCounter = 1;

    /**
     * Holds the image and the one filter applied to it; capture reads the image with that filter.
     */
    GPUImageView MainGPUImageView;
    RecyclerView filterRecyclerView;
    ImageView imgButtonImage;
    /**
     * Kept as a field so that onPostExecute can dismiss the dialog that onPreExecute showed.
     */
    ProgressDialog dia;
    /**
     * Path of the last save, written by doInBackground and read by onPostExecute and the rating
     * callback; it is null after a failed write.
     */
    String pathintent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters_fragment, container, false);

        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);
        txtHeaderName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf"));

        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgButtonImage.setImageResource(R.drawable.ic_save);
        imgButtonImage.setOnClickListener(this);

        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);
        // Reads the static bitmap left by the earlier editor screen; the view renders it
        // unfiltered until an effect is tapped.
        MainGPUImageView.setImage(CommonUtilities.FinalBitmap);

        filterRecyclerView = view.findViewById(R.id.filterRecyclerView);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(new FilterAdapter(EffectService.getInst().getLocalFilters()));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgButtonImage) {
            new SaveImage().execute();
        }
    }

    private void applyEffect(FilterEffect effect) {
        // A new filter object replaces the previous one on each tap, so effects don't stack;
        // tapping the same row twice rebuilds the same curve.
        MainGPUImageView.setFilter(GPUImageFilterTools.createFilterForType(getContext(), effect.getType(), effect.getFilterfileRaw()));
        MainGPUImageView.requestRender();
    }

    /**
     * Writes the bitmap as a JPEG into CHPhotoArtist/Gallery under external storage, adds it to
     * the media store and returns its path, or null when it could not be written.
     */
    private String saveImageToSD(Bitmap bmp) {
        File folder = new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist/Gallery");
        // If the folder cannot be made, the FileOutputStream below throws and the method returns
        // null.
        folder.mkdirs();
        // Names carry the save time in milliseconds, so two saves get different files unless they
        // fall in the same millisecond.
        String filename = "photox_" + System.currentTimeMillis() + ".jpg";
        File file = new File(folder, filename);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        } catch (IOException e) {
            Log.e("FiltersFragment", "Cannot save " + file, e);
            return null;
        }

        // The scanner adds the file's row to the media store, so gallery apps list it.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    private class SaveImage extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dia = new ProgressDialog(getActivity());
            dia.setMessage("Loading ...");
            dia.setIndeterminate(false);
            dia.setCancelable(false);
            dia.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by Back or an outside touch, so the user waits until
            // onPostExecute dismisses it.
            dia.show();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // capture renders the view with its current filter and waits for the result, which
                // is why it runs off the main thread and can throw InterruptedException.
                Bitmap bmp = MainGPUImageView.capture();
                pathintent = saveImageToSD(bmp);
                // The filtered bitmap replaces FinalBitmap, so later screens reading the shared
                // field see the saved image.
                CommonUtilities.FinalBitmap = bmp;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return pathintent;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dia.dismiss();
            final FragmentActivity host = getActivity();
            // The progress dialog is dismissed before this check; after that, nothing else runs
            // once the fragment has no host.
            if (host == null) {
                return;
            }
            if (pathintent == null) {
                Toast.makeText(host, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            ((LocalBaseActivity) host).showRatingDialog(host, true, new LocalBaseActivity.OnRateListner() {
                @Override
                public void onReminderLater() {
                    // Runs only on Later, since showRatingDialog is called with show true; after
                    // Rate the user stays on this screen.
                    host.finish();
                    Intent intent = new Intent(host, FinalImageActivity.class);
                    intent.putExtra("FinalURI", "" + pathintent);
                    host.startActivity(intent);
                    // Called right after startActivity so that the slide animation applies to this
                    // transition.
                    host.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
        private final List<FilterEffect> effects;

        FilterAdapter(List<FilterEffect> effects) {
            this.effects = effects;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final FilterEffect effect = effects.get(position);
            holder.txtFilterName.setText(effect.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyEffect(effect);
                }
            });
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtFilterName;

            ViewHolder(View itemView) {
                super(itemView);
                txtFilterName = itemView.findViewById(R.id.txtFilterName);
            }
        }
    }
}
