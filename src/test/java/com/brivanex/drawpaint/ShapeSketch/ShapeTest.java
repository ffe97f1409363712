/*
 * Drives the shape flow from MainActivity, reusing PhotoFrameTest's pick, draw and save helpers.
 * Unlike frames, tapping a shape opens no popup. tapShape checks that no dialog appeared, that Cat
 * became 5 and that the tapped position was stored as the PipId, then answers the gallery pick.
 * One test runs through to the saved image; the other checks mask pixels before and after another
 * shape is chosen in the editor's list.
 */
package com.brivanex.drawpaint.ShapeSketch;

import android.graphics.Bitmap;
import android.view.View;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.MainActivity;
import com.brivanex.drawpaint.fragments.ShapeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brivanex.drawpaint.PhotoFrame.PhotoFrameTest.PHOTO;
import static com.brivanex.drawpaint.PhotoFrame.PhotoFrameTest.drawn;
import static com.brivanex.drawpaint.PhotoFrame.PhotoFrameTest.item;
import static com.brivanex.drawpaint.PhotoFrame.PhotoFrameTest.nextTapSaveLater;
import static com.brivanex.drawpaint.PhotoFrame.PhotoFrameTest.pickPhoto;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Home Shape tile -> shape grid -> photo pick -> ShapeFrameActivity (sketch masked by the
 * shape, shape list) -> ShapeFiltersFragment -> saved JPEG -> FinalImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The shared bitmaps and Cat are cleared so that only this test's taps decide which editor
        // opens.
        CommonUtilities.bitmap = CommonUtilities.BlurBitmapTemp = CommonUtilities.FinalBitmap = null;
        MainActivity.Cat = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.img_Shape) != null);
    }

    /** Opens the shape grid and taps a shape, which goes straight to the pick. */
    ShapeFrameActivity tapShape(int position) throws Exception {
        main.findViewById(R.id.img_Shape).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof ShapeFragment);
        item(main.findViewById(R.id.AppAddRecyclerView), position).findViewById(R.id.AddIcon).performClick();
        // Null means no dialog at all has been shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, MainActivity.Cat);
        // PipId is kept as text, so the int position is converted to a string before the
        // comparison.
        assertEquals("" + position, new AppPrefs(main).getPipId());
        return pickPhoto(main, ShapeFrameActivity.class);
    }

    @Test
    public void shapeTileToSavedImage() throws Exception {
        ShapeFrameActivity editor = tapShape(3);
        nextTapSaveLater(editor);
        // After saving, the editor must still hold ShapeFiltersFragment in MainContainer.
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof ShapeFiltersFragment);
    }

    @Test
    public void chosenShapeMasksTheSketchAndTheEditorListReMasks() throws Exception {
        ShapeFrameActivity editor = tapShape(1);
        View masked = editor.findViewById(R.id.imgMaskableFrameLayout);
        int w = masked.getWidth(), h = masked.getHeight();
        assertTrue(w > 0 && h > 0);

        // shape_mask2 is a tree opaque at its lower left; shape_mask1 (a star) is not there.
        Bitmap shot = drawn(masked);
        assertEquals(0, shot.getPixel(1, 1) >>> 24);
        assertEquals(PHOTO, shot.getPixel(w / 2, h / 2));
        // Multiplying before dividing keeps integer precision; for a 160 by 160 view this is pixel
        // (30,130).
        assertEquals(PHOTO, shot.getPixel(w * 3 / 16, h * 13 / 16));
        assertEquals(PHOTO, drawn(editor.findViewById(R.id.RL_MainMask)).getPixel(1, 1));

        item(editor.findViewById(R.id.AppAddRecyclerView), 0).findViewById(R.id.AddIcon).performClick();
        // Position 0 in the editor's list must write PipId "0" and change the mask without leaving
        // a dialog open.
        assertEquals("0", new AppPrefs(editor).getPipId());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // The same lower-left point must now be transparent, while the centre still shows the
        // photo.
        assertEquals(0, drawn(masked).getPixel(w * 3 / 16, h * 13 / 16) >>> 24);
        assertEquals(PHOTO, drawn(masked).getPixel(w / 2, h / 2));
    }
}
