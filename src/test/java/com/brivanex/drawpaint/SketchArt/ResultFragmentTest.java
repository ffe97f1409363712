/*
 * Drives CropResultActivity with ResultFragment in its MainContainer, starting from a 3x1 bitmap
 * placed in the shared statics before the activity is built. The tests cover the save and its
 * failure toast, the black-and-white threshold kept in BlurBitmapTemp, the screen-blend overlay
 * and its opacity, the vignette panel, the nature list, and the two-step Back from an open panel
 * to the exit prompt. The GPU view's filter group is read by index: 1 holds the blend and 2 the
 * vignette.
 */
package com.brivanex.drawpaint.SketchArt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.SketchArt.activities.CropResultActivity;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import static com.brivanex.drawpaint.TestSupport.laterOpensTheSavedJpeg;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static com.brivanex.drawpaint.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sketch-art editor (CropResultActivity + ResultFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultFragmentTest {
    private CropResultActivity activity;

    @Before
    public void setUp() {
        // Counter and bmpBlend are static, so they are reset before each activity is built.
        ResultFragment.Counter = 0;
        CropResultActivity.bmpBlend = null;
        // Pure red, pure green, and a half-transparent green pixel.
        Bitmap picked = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        picked.setPixel(0, 0, Color.RED);
        picked.setPixel(1, 0, Color.GREEN);
        // The half-transparent pixel checks that the threshold keeps alpha.
        picked.setPixel(2, 0, Color.argb(128, 0, 255, 0));
        CommonUtilities.bitmap = picked;
        CommonUtilities.Original = picked;
        activity = Robolectric.buildActivity(CropResultActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void saveWritesJpegThenLaterOpensFinalImage() throws Exception {
        view(R.id.imgButtonImage).performClick();

        File saved = laterOpensTheSavedJpeg(activity);
        ShadowContentResolver.InsertStatement insert =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0);
        // The insert must target the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getPath(), insert.getContentValues().getAsString("_data"));
    }

    @Test
    public void failedSaveShowsAToastAndOpensNoResult() throws Exception {
        // A file where the gallery folder should be makes the save fail.
        new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist").createNewFile();
        view(R.id.imgButtonImage).performClick();

        // The toast may appear after the click returns, so it is waited for before its text is
        // checked.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No shown dialog, including the Later prompt, may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void pickedImageIsThresholdedToBlackAndWhiteKeepingAlpha() {
        Bitmap shown = CommonUtilities.BlurBitmapTemp;
        // The red pixel must turn black, the green one white, and the half-transparent green one
        // white with its alpha of 128 kept.
        assertEquals(Color.BLACK, shown.getPixel(0, 0));
        assertEquals(Color.WHITE, shown.getPixel(1, 0));
        assertEquals(Color.argb(128, 255, 255, 255), shown.getPixel(2, 0));
        // The source bitmap is left untouched; only BlurBitmapTemp holds the thresholded result.
        assertEquals(Color.RED, CommonUtilities.bitmap.getPixel(0, 0));
    }

    @Test
    public void blendTapSetsScreenOverlayAndReleasingOpacityFadesIt() throws Exception {
        view(R.id.LL_Blend).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) view(R.id.blend_List)).getChildAt(0);
        // Child 1 of the first row must load drawable img1 as the screen-blend overlay.
        row.getChildAt(1).performClick();

        GPUImageView gpu = (GPUImageView) view(R.id.MainGPUImageView);
        GPUImageScreenBlendFilter blend =
                (GPUImageScreenBlendFilter) ((GPUImageFilterGroup) gpu.getFilter()).getFilters().get(1);
        Bitmap img1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img1);
        assertTrue(img1.sameAs(blend.getBitmap()));
        // The new overlay is fully opaque at (32,32) before any opacity change.
        assertEquals(255, Color.alpha(blend.getBitmap().getPixel(32, 32)));

        SeekBar opacity = (SeekBar) view(R.id.seekBarMargin);
        opacity.setProgress(64);
        ResultFragment fragment = (ResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.MainContainer);
        // setProgress does not trigger a release, so the fragment's onStopTrackingTouch is called
        // directly.
        fragment.onStopTrackingTouch(opacity);
        waitFor(() -> Color.alpha(blend.getBitmap().getPixel(32, 32)) < 255);
        // Progress 64 must give an overlay alpha of 64, within 1.
        assertEquals(64, Color.alpha(blend.getBitmap().getPixel(32, 32)), 1);
    }

    @Test
    public void opacityDragAfterTheVignettePanelShowsItsPercentAndKeepsTheVignette() {
        view(R.id.LL_Vignette).performClick();
        view(R.id.imgButtonImage).performClick();
        view(R.id.LL_Blend).performClick();
        GPUImageVignetteFilter vignette = (GPUImageVignetteFilter) ((GPUImageFilterGroup)
                ((GPUImageView) view(R.id.MainGPUImageView)).getFilter()).getFilters().get(2);
        // The start value is recorded so the check below can show that the shared seekbar no
        // longer drives the vignette.
        float start = vignette.getVignetteStart();

        ((SeekBar) view(R.id.seekBarMargin)).setProgress(64);
        // Progress 64 must read 25%, about a quarter of the bar's range.
        assertEquals("25%", ((TextView) view(R.id.txtMarginProgressValue)).getText().toString());
        assertEquals(start, vignette.getVignetteStart(), 0);
    }

    @Test
    public void natureTapAtThePositionPickedInTheBlendListStillApplies() {
        ((ViewGroup) ((ViewGroup) view(R.id.blend_List)).getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) ((ViewGroup) view(R.id.natural_list)).getChildAt(0)).getChildAt(1).performClick();

        GPUImageView gpu = (GPUImageView) view(R.id.MainGPUImageView);
        GPUImageScreenBlendFilter blend =
                (GPUImageScreenBlendFilter) ((GPUImageFilterGroup) gpu.getFilter()).getFilters().get(1);
        // Tapping the nature entry at the same position as the earlier blend tap must still swap
        // the overlay to n1, so a repeated index across the two lists is not skipped.
        assertTrue(BitmapFactory.decodeResource(activity.getResources(), R.drawable.n1).sameAs(blend.getBitmap()));
    }

    @Test
    public void backClosesPanelThenAsksToExitToHome() throws Exception {
        view(R.id.LL_Vignette).performClick();
        // Opening a panel shows the seekbar row and hides the main menu.
        waitFor(() -> view(R.id.LL_Seekbar).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.LL_MainMenu).getVisibility());

        // The first Back only closes the panel and restores the main menu.
        activity.onBackPressed();
        waitFor(() -> view(R.id.LL_MainMenu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.LL_Seekbar).getVisibility());

        // The second Back, with no panel open, brings up the exit prompt; Yes must finish the
        // editor and start MainActivity.
        activity.onBackPressed();
        waitForDialogWith(R.id.yesexit).findViewById(R.id.yesexit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
