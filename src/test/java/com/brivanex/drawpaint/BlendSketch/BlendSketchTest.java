/*
 * Drives Main2Activity under Robolectric. setUp loads a 4x4 blue bitmap into the shared statics
 * and resets NextFragment's statics, then builds the activity and waits for the main image to
 * show. next() taps the shared button to move on to NextFragment and polls until it arrives; in
 * NextFragment the same button saves. The tests check that opacity reaches the final bitmap, that
 * the sticker list and the Multiply mode set the blend filter and its fade, and what happens when
 * the save succeeds or fails.
 */
package com.brivanex.drawpaint.BlendSketch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.brivanex.drawpaint.TestSupport.laterOpensTheSavedJpeg;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blend sketch (Main2Activity, BlankFragment -> NextFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class BlendSketchTest {
    private Main2Activity activity;

    @Before
    public void setUp() throws Exception {
        // These statics are written before buildActivity, so each test's activity starts from
        // known values and not from values left by an earlier test.
        NextFragment.Value = "ColorBlend";
        NextFragment.blendImage = null;
        CommonUtilities.FinalBitmap = null;
        Bitmap picked = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        CommonUtilities.bitmap = picked;
        CommonUtilities.Original = picked;
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Waiting for the image view to become visible ensures the tests begin only after the
        // activity has shown the picked bitmap.
        waitFor(() -> activity.findViewById(R.id.MainImageView).getVisibility() == View.VISIBLE);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private NextFragment next() throws InterruptedException {
        view(R.id.imgButtonImage).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof NextFragment);
        return (NextFragment) activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @Test
    public void opacityThenNextThenSaveWritesJpegAndLaterOpensFinalImage() throws Exception {
        view(R.id.imgOpacity2).performClick();
        // imgOpacity2 must set the image alpha to 128, about half of 255.
        assertEquals(128, ((ImageView) view(R.id.MainImageView)).getImageAlpha());

        next();
        // With that opacity applied, the red channel of FinalBitmap's first pixel must be 127 give
        // or take 1, which shows the opacity reached the bitmap NextFragment works on.
        assertEquals(127, Color.red(CommonUtilities.FinalBitmap.getPixel(0, 0)), 1);
        // assertSame: the GPU view must capture the very object stored in FinalBitmap, not an
        // equal copy.
        assertSame(CommonUtilities.FinalBitmap, ((GPUImageView) view(R.id.MainGPUImageView)).capture());

        // In NextFragment this same button saves instead of advancing.
        view(R.id.imgButtonImage).performClick();

        File saved = laterOpensTheSavedJpeg(activity);
        // The first MediaStore insert must record the saved file's path in its _data column.
        assertEquals(saved.getPath(), shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void blendImageAndModeSetThatFilterAndReleasingOpacityFadesIt() throws Exception {
        NextFragment fragment = next();
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // The test waits for more than one child so that index 1 exists before it is tapped.
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.imgStickerIcon).performClick();
        view(R.id.FL_Multiply).performClick();

        GPUImageMultiplyBlendFilter multiply =
                (GPUImageMultiplyBlendFilter) ((GPUImageView) view(R.id.MainGPUImageView)).getFilter();
        Bitmap img2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img2);
        // The second entry must load drawable img2 as the Multiply filter's overlay; sameAs
        // compares the two bitmaps pixel by pixel.
        assertTrue(img2.sameAs(multiply.getBitmap()));

        SeekBar opacity = (SeekBar) view(R.id.seekbar);
        opacity.setProgress(64);
        // setProgress does not simulate a touch release, so the listener's release callback is
        // called by hand.
        fragment.onStopTrackingTouch(opacity);
        waitFor(() -> Color.alpha(multiply.getBitmap().getPixel(32, 32)) < 255);
        // Progress 64 must give the overlay an alpha of 64, within 1, at pixel (32,32).
        assertEquals(64, Color.alpha(multiply.getBitmap().getPixel(32, 32)), 1);
    }

    @Test
    public void saveThatCannotOpenItsFileSaysSoAndOpensNothing() throws Exception {
        next();
        File gallery = new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist/Gallery");
        // A regular file is created at CHPhotoArtist/Gallery so the save cannot open its output
        // there; the && passes only if both the folders and the file are newly made.
        assertTrue(gallery.getParentFile().mkdirs() && gallery.createNewFile());

        view(R.id.imgButtonImage).performClick();
        waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save, the latest dialog must not hold the Later button, meaning the
        // post-save prompt never appeared.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnLater));
    }
}
