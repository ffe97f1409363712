/*
 * Drives BlendSketchActivity under Robolectric with a 4x4 yellow bitmap in the shared statics.
 * setUp clears BlurBitmapTemp and waits until the activity fills it, which marks its start-up work
 * as done. One test checks that the blend-mode buttons rebuild the GPU view's filter group, with a
 * sketch filter first and a blend over the picked bitmap second, and then saves. The other checks
 * that Back brings up the exit prompt and that Yes returns home.
 */
package com.brivanex.drawpaint.ColorSketch;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.brivanex.drawpaint.TestSupport.laterOpensTheSavedJpeg;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static com.brivanex.drawpaint.TestSupport.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour sketch (BlendSketchActivity + ColorSketch.BlankFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorSketchTest {
    private BlendSketchActivity activity;
    private Bitmap picked;

    @Before
    public void setUp() throws Exception {
        picked = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.YELLOW);
        CommonUtilities.bitmap = picked;
        CommonUtilities.Original = picked;
        CommonUtilities.BlurBitmapTemp = null;
        activity = Robolectric.buildActivity(BlendSketchActivity.class).setup().get();
        // BlurBitmapTemp was nulled just above, so a non-null value can only come from this
        // activity's start-up.
        waitFor(() -> CommonUtilities.BlurBitmapTemp != null);
    }

    @Test
    public void blendModeThenSaveWritesJpegAndLaterOpensFinalImage() throws Exception {
        activity.findViewById(R.id.FL_Screen).performClick();
        List<GPUImageFilter> filters = ((GPUImageFilterGroup)
                ((GPUImageView) activity.findViewById(R.id.MainGPUImageView)).getFilter()).getFilters();
        // Index 0 is always the sketch pass, and index 1 blends with the picked bitmap itself,
        // checked with assertSame.
        assertTrue(filters.get(0) instanceof GPUImageSketchFilter);
        assertSame(picked, ((GPUImageScreenBlendFilter) filters.get(1)).getBitmap());
        // Switching to Linear Dodge must replace the second filter with an add blend.
        activity.findViewById(R.id.FL_Linear_Dodge).performClick();
        assertTrue(((GPUImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.MainGPUImageView))
                .getFilter()).getFilters().get(1) instanceof GPUImageAddBlendFilter);

        activity.findViewById(R.id.imgButtonImage).performClick();

        // laterOpensTheSavedJpeg returns the file that the save wrote.
        File saved = laterOpensTheSavedJpeg(activity);
        assertEquals(saved.getPath(), shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_data"));
    }

    @Test
    public void backAsksToExitAndYesOpensHome() throws Exception {
        activity.onBackPressed();
        // The dialog is polled for because the prompt may appear after onBackPressed returns.
        waitForDialogWith(R.id.yesexit).findViewById(R.id.yesexit).performClick();
        // Pressing Yes must finish the editor and start MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
