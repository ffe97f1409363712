/*
 * Robolectric tests of MainActivity's home tiles and of the gallery pick that hands a photo to an
 * editor. MainActivity.Cat and CommonUtilities.bitmap and Original are static, so they outlive
 * activities and tests; setUp clears them and each loop pass sets Cat before the pick. Pick tiles
 * set Cat and start an ACTION_PICK for images. The result then fills the shared bitmaps from the
 * chosen Uri and starts the editor chosen by Cat.
 */
package com.brivanex.drawpaint.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.brivanex.drawpaint.BlendSketch.Main2Activity;
import com.brivanex.drawpaint.ColorSketch.BlendSketchActivity;
import com.brivanex.drawpaint.PhotoFrame.PhotoFrameActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.ShapeSketch.ShapeFrameActivity;
import com.brivanex.drawpaint.SketchArt.activities.CropResultActivity;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.fragments.FrameFragment;
import com.brivanex.drawpaint.fragments.PrivacyPolicyFragment;
import com.brivanex.drawpaint.fragments.ShapeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.brivanex.drawpaint.TestSupport.home;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tiles, and the photo pick routed to the editor of MainActivity.Cat.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clears static state shared across tests in the same process; without it one test's Cat or
     * bitmap would carry into the next.
     */
    @Before
    public void setUp() {
        CommonUtilities.bitmap = null;
        CommonUtilities.Original = null;
        MainActivity.Cat = 0;
    }

    @Test
    public void eachTileLeadsWhereItShould() throws Exception {
        // Pairs of tile id and the Cat value the tile must set before asking for an image.
        int[][] picks = {{R.id.img_sketch, 1}, {R.id.img_blend, 3}, {R.id.img_colorSketch, 4}};
        for (int[] tile : picks) {
            // A fresh home for each tile, so the started request read next belongs to this tile
            // alone.
            MainActivity main = home();
            main.findViewById(tile[0]).performClick();
            assertEquals(tile[1], MainActivity.Cat);
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals("image/*", pick.getType());
        }

        // These tiles swap a fragment into MainContainer instead of starting an activity; the swap
        // is posted, so the check waits on the looper.
        Object[][] screens = {{R.id.img_frame, FrameFragment.class}, {R.id.img_Shape, ShapeFragment.class},
                {R.id.ic_privacy, PrivacyPolicyFragment.class}};
        for (Object[] tile : screens) {
            MainActivity main = home();
            main.findViewById((Integer) tile[0]).performClick();
            waitFor(() -> ((Class<?>) tile[1]).isInstance(
                    main.getSupportFragmentManager().findFragmentById(R.id.MainContainer)));
        }

        MainActivity main = home();
        main.findViewById(R.id.ic_mywork).performClick();
        // My work starts GalleryView and finishes home; waitFor runs the looper until finishing is
        // seen.
        waitFor(main::isFinishing);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryView.class.getName(), gallery.getComponent().getClassName());
        // Setting up GalleryView from that very intent checks it starts without error.
        Robolectric.buildActivity(GalleryView.class, gallery).setup();

        MainActivity magic = home();
        magic.findViewById(R.id.img_magic).performClick();
        Intent store = shadowOf(magic).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The magic tile opens a market link rather than a screen of this app.
        assertEquals("market://details?id=com.photoo.edito", store.getDataString());
    }

    @Test
    public void pickedPhotoOpensTheEditorOfItsCat() throws Exception {
        // A 12 by 8 red PNG, so width, height and one pixel prove the shared bitmap came from this
        // file.
        Bitmap photo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // Indexed by Cat minus one: Cat 1 opens CropResultActivity, Cat 5 ShapeFrameActivity.
        Class<?>[] editors = {CropResultActivity.class, PhotoFrameActivity.class, Main2Activity.class,
                BlendSketchActivity.class, ShapeFrameActivity.class};

        for (int cat = 1; cat <= 5; cat++) {
            // Cleared each pass so the checks below can only pass on a fresh decode.
            CommonUtilities.bitmap = null;
            MainActivity main = home();
            MainActivity.Cat = cat;
            // Called directly after setting Cat, not through a tile, so Cats 2 and 5, which no
            // tile above sets, are covered too.
            MainActivity.pickFromGallery();
            // Answers the pick request with RESULT_OK and the PNG's file Uri as data, as an image
            // picker would.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(uri));

            assertEquals(12, CommonUtilities.bitmap.getWidth());
            assertEquals(Color.RED, CommonUtilities.bitmap.getPixel(3, 3));
            assertEquals(8, CommonUtilities.Original.getHeight());
            Intent editor = shadowOf(main).getNextStartedActivity();
            assertEquals(editors[cat - 1].getName(), editor.getComponent().getClassName());
            // Only the Cat 1 and Cat 4 editors are checked for the Uri as intent data.
            if (cat == 1 || cat == 4) {
                assertEquals(uri, editor.getData());
            }
            // Each editor must set up from the intent it was given, with the shared bitmaps in
            // place.
            Robolectric.buildActivity((Class<? extends Activity>) editors[cat - 1], editor).setup();
        }
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity main = home();
        MainActivity.Cat = 1;
        MainActivity.pickFromGallery();
        // A cancelled result carries no data intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // Nothing is started, no bitmap is decoded and home stays open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(CommonUtilities.bitmap);
        assertFalse(main.isFinishing());
    }
}
