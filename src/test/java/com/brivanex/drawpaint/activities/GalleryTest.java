/*
 * Robolectric tests of the GalleryView screen: each test writes JPEGs into CHPhotoArtist/Gallery
 * under the emulated external storage, starts the screen, then checks the list, the empty text and
 * the intents it starts. A tap passes the file's absolute path as the FinalURI extra, which
 * FinalImageActivity decodes and shows. Back starts MainActivity and finishes the gallery. Files
 * are written before startGallery, whose setup and looper idle must have filled the list by the
 * time the counts are read.
 */
package com.brivanex.drawpaint.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My work" lists the saved images, a tap shows one in FinalImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Writes a solid red JPEG of the given size at quality 90 into the gallery folder and sets its
     * modification time, which the list order is checked against.
     */
    private File saveJpeg(String name, int width, int height, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist/Gallery");
        // mkdirs returns false when the folder already exists, as on the second call, and the
        // write still goes ahead.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed so the write cannot overwrite it; 1000000 against 2000000
        // ms makes a.jpg the older file.
        file.setLastModified(modified);
        return file;
    }

    private GalleryView startGallery() {
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class).setup().get();
        // Runs posted work so the list's items are bound before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    @Test
    public void tapOnASavedImageShowsItInTheFinalScreen() throws Exception {
        // Different sizes, 60 by 40 against 30 by 50, let the final screen's drawable show which
        // file it decoded.
        File older = saveJpeg("a.jpg", 60, 40, 1000000L);
        saveJpeg("b.jpg", 30, 50, 2000000L);

        GalleryView gallery = startGallery();
        RecyclerView list = gallery.findViewById(R.id.galleryRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.txtEmpty).getVisibility());

        // Newest first, so the older file is the second item.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries a plain file path, not a content Uri.
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("FinalURI"));

        FinalImageActivity finalImage = Robolectric.buildActivity(FinalImageActivity.class, intent).setup().get();
        Drawable shown = ((ImageView) finalImage.findViewById(R.id.finalImage)).getDrawable();
        // 60 by 40 matches a.jpg and not b.jpg, so the tapped second item was the older file.
        assertEquals(60, shown.getIntrinsicWidth());
        assertEquals(40, shown.getIntrinsicHeight());
    }

    @Test
    public void withNothingSavedShowsTheEmptyTextAndBackGoesHome() {
        GalleryView gallery = startGallery();
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.galleryRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txtEmpty).getVisibility());

        // Back here starts MainActivity rather than only closing the gallery.
        gallery.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }
}
