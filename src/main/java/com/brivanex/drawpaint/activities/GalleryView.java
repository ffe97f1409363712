/*
 * Lists image files from the app's save folder in a three-column grid. savedImages reads and sorts
 * the folder once, in onCreate. The adapter then decodes a downsampled thumbnail for each row as
 * it is bound. Each tap passes the file's absolute path to FinalImageActivity under the same extra
 * that FiltersFragment uses.
 */
package com.brivanex.drawpaint.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanex.drawpaint.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "My work": the images saved in CHPhotoArtist/Gallery, newest first. A tap opens one in
 * FinalImageActivity.
 */
public class GalleryView extends AppCompatActivity {

    RecyclerView galleryRecyclerView;
    TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_view);
        galleryRecyclerView = findViewById(R.id.galleryRecyclerView);
        txtEmpty = findViewById(R.id.txtEmpty);

        List<File> files = savedImages();
        // The empty message shows only when no matching file was found, including when the folder
        // does not exist.
        txtEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        galleryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        galleryRecyclerView.setAdapter(new GalleryAdapter(files));
    }

    private List<File> savedImages() {
        File folder = new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist/Gallery");
        // Only plain files whose names end in .jpg, .jpeg or .png, ignoring case, pass; folders
        // and other files are skipped.
        File[] found = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // rather than failing.
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by descending time, so the most recently modified
                // file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }

    /**
     * MainFragment finished MainActivity before opening this screen, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        /**
         * The smallest side, in pixels, that a decoded thumbnail is allowed to have.
         */
        private static final int THUMB_SIZE = 256;
        private final List<File> files;

        GalleryAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final File file = files.get(position);

            // Reads the size first, then decodes at the largest power-of-two step down that keeps
            // both sides at or above THUMB_SIZE.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are allocated.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sampleSize = 1;
            // For a 4000 by 3000 image, the halving steps give 2000x1500, 1000x750 and 500x375,
            // all at or above 256, so sampleSize reaches 8. The next step, 250, is below 256 and
            // stops the loop. An image under 512 on either side decodes at sample size 1.
            while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // When the file cannot be decoded, this gives null and the cell shows no image.
            holder.galleryImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GalleryView.this, FinalImageActivity.class);
                    intent.putExtra("FinalURI", file.getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView galleryImage;

            ViewHolder(View itemView) {
                super(itemView);
                galleryImage = itemView.findViewById(R.id.galleryImage);
            }
        }
    }
}
