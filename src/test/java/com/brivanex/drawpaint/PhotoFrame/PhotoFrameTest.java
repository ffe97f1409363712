/*
 * Drives the photo-frame flow from MainActivity and exports helpers that the shape tests reuse.
 * unlock taps a locked tile and waits for its popup button to enable before pressing it. pickPhoto
 * answers the gallery intent that MainActivity started with a temporary PNG filled with PHOTO,
 * then builds the editor that was launched. drawn renders a view to a bitmap so mask shapes can be
 * checked pixel by pixel, and nextTapSaveLater walks the filters screen through to the save. The
 * flow goes through MainActivity.Cat and the CommonUtilities statics, so setUp resets them first.
 */
package com.brivanex.drawpaint.PhotoFrame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.ArrayDataList;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.FinalImageActivity;
import com.brivanex.drawpaint.activities.MainActivity;
import com.brivanex.drawpaint.adapter.PreviewAdapter;
import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.brivanex.drawpaint.TestSupport.laterOpensTheSavedJpeg;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home Frame tile -> frame grid (unlock popup) -> photo pick -> PhotoFrameActivity (masked
 * sketch, frame overlay, frame list) -> FiltersFragment -> saved JPEG -> FinalImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {
    /**
     * Colour painted into every pixel of the picked photo; the pixel asserts compare against it
     * exactly.
     */
    public static final int PHOTO = 0xff2040c0;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The chained assignment nulls all three shared bitmaps; Cat 0 matches no editor case, so
        // nothing opens until a tile sets it.
        CommonUtilities.bitmap = CommonUtilities.BlurBitmapTemp = CommonUtilities.FinalBitmap = null;
        MainActivity.Cat = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.img_frame) != null);
    }

    public static View item(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only once its position has been laid out, so it is polled for before
        // use.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a locked frame and presses the popup's button once the ad fallback has answered. */
    static void unlock(View item) throws InterruptedException {
        assertEquals(View.VISIBLE, item.findViewById(R.id.download_icon).getVisibility());
        item.findViewById(R.id.AddIcon).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        View button = popup.findViewById(R.id.btnDownload);
        // The button starts disabled; waitFor then polls isEnabled, passed as a method reference,
        // until the ad path enables it.
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        button.performClick();
        // Pressing the enabled button must dismiss the popup.
        assertFalse(popup.isShowing());
    }

    RecyclerView frameGrid() throws InterruptedException {
        main.findViewById(R.id.img_frame).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof
                com.brivanex.drawpaint.fragments.FrameFragment);
        // The frame grid uses the id AppAddRecyclerView, the same id the editors use for their own
        // lists.
        return main.findViewById(R.id.AppAddRecyclerView);
    }

    /** Answers the started gallery pick with a solid-colour photo and opens the editor. */
    public static <T extends AppCompatActivity> T pickPhoto(MainActivity main, Class<T> editor) throws Exception {
        // getNextStartedActivity consumes the intent, so the pick is read once here and the
        // editor's intent is read after the result.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("photo", ".png");
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every decoded pixel still equals PHOTO; the quality argument
            // does not apply to PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult goes to MainActivity.onActivityResult, which decodes this file and starts
        // the editor chosen by Cat.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        // The editor is built from the exact intent MainActivity started, so anything put into it
        // reaches the editor.
        T activity = Robolectric.buildActivity(editor, next).setup().get();
        // A drawable in imgCroppdImage is the sign that the editor has finished loading the photo.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imgCroppdImage)).getDrawable() != null);
        return activity;
    }

    public static Bitmap drawn(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Next -> filters screen, tap NORMAL then an ACV_ effect, save, "Later" -> FinalImageActivity. */
    public static void nextTapSaveLater(AppCompatActivity editor) throws Exception {
        editor.findViewById(R.id.imgButtonImage).performClick();
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FiltersFragment);
        GPUImageView shown = editor.findViewById(R.id.MainGPUImageView);
        // The filters screen must show FinalBitmap itself, and its centre pixel must still equal
        // PHOTO.
        assertSame(CommonUtilities.FinalBitmap, shown.capture());
        Bitmap next = CommonUtilities.FinalBitmap;
        assertEquals(PHOTO, next.getPixel(next.getWidth() / 2, next.getHeight() / 2));

        RecyclerView filters = editor.findViewById(R.id.filterRecyclerView);
        item(filters, 0).performClick();
        // Position 0 must be the plain pass-through filter (its exact class is GPUImageFilter),
        // and position 1 a tone-curve filter.
        assertEquals(GPUImageFilter.class, shown.getFilter().getClass());
        item(filters, 1).performClick();
        assertTrue(shown.getFilter() instanceof GPUImageToneCurveFilter);

        editor.findViewById(R.id.imgButtonImage).performClick();
        File saved = laterOpensTheSavedJpeg(editor);
        // The saved path must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void frameTileToSavedImage() throws Exception {
        View tile = item(frameGrid(), 0);
        // Grid tiles are laid out square.
        assertEquals(tile.getWidth(), tile.getHeight());
        unlock(tile);
        PhotoFrameActivity editor = pickPhoto(main, PhotoFrameActivity.class);

        nextTapSaveLater(editor);
    }

    @Test
    public void loadedNativeAdEnablesTheUnlockButtonInTheGridAndTheEditor() throws Exception {
        // fills makes the ad report a fill; finally restores false so later tests get the no-fill
        // path.
        NativeAd.fills = true;
        try {
            unlock(item(frameGrid(), 0));
            // An editor built directly, without a pick, needs a bitmap already in the shared
            // static.
            CommonUtilities.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
            // Position 1 in the editor's own list must be locked and go through the same popup.
            unlock(item(editor.findViewById(R.id.AppAddRecyclerView), 1));
        } finally {
            NativeAd.fills = false;
        }
    }

    @Test
    public void filtersSaveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        CommonUtilities.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        editor.findViewById(R.id.imgButtonImage).performClick();
        waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FiltersFragment);
        // A file named CHPhotoArtist at the storage root blocks creation of the output folder.
        new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist").createNewFile();

        editor.findViewById(R.id.imgButtonImage).performClick();
        waitFor(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save must start no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void unlockedFrameIsRememberedByANewAdapter() throws Exception {
        unlock(item(frameGrid(), 1));
        // This drains the pick intent started by the unlock, so the later read sees only the one
        // triggered below.
        shadowOf(main).getNextStartedActivity();

        // A fresh adapter over the shared ArrayDataList.arrayList must learn about the unlock from
        // stored state, not from the old grid.
        PreviewAdapter adapter = new PreviewAdapter(main, ArrayDataList.arrayList);
        FrameLayout parent = new FrameLayout(main);
        PreviewAdapter.MyViewHolder locked = adapter.createViewHolder(parent, 0);
        PreviewAdapter.MyViewHolder unlocked = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(locked, 0);
        adapter.bindViewHolder(unlocked, 1);
        assertEquals(View.VISIBLE, locked.itemView.findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, unlocked.itemView.findViewById(R.id.download_icon).getVisibility());

        Dialog popup = ShadowDialog.getLatestDialog();
        // PipId is set to "0" first, so the assert below proves that the tap wrote "1".
        new AppPrefs(main).setPipId("0");
        unlocked.itemView.findViewById(R.id.AddIcon).performClick();
        // No new dialog: an unlocked frame skips the popup and goes straight to the gallery pick
        // with Cat 2.
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("1", new AppPrefs(main).getPipId());
        assertEquals(2, MainActivity.Cat);

        // Rebinding the holder to position 0 must bring the lock icon back, so the icon follows
        // the position and not the holder's earlier state.
        adapter.bindViewHolder(unlocked, 0);
        assertEquals(View.VISIBLE, unlocked.itemView.findViewById(R.id.download_icon).getVisibility());
    }

    @Test
    public void chosenFrameMasksTheSketchAndTheEditorListReMasks() throws Exception {
        unlock(item(frameGrid(), 2));
        PhotoFrameActivity editor = pickPhoto(main, PhotoFrameActivity.class);
        View masked = editor.findViewById(R.id.imgMaskableFrameLayout);
        ImageView frame = editor.findViewById(R.id.imgFrame);
        int w = masked.getWidth(), h = masked.getHeight();
        // drawn needs a laid-out size.
        assertTrue(w > 0 && h > 0);

        // frame_mask3 is a diamond: its quarter point is transparent, its centre opaque.
        Bitmap shot = drawn(masked);
        // >>> 24 takes the alpha byte; the corner at (1,1) lies outside the mask and must be fully
        // transparent.
        assertEquals(0, shot.getPixel(1, 1) >>> 24);
        assertEquals(0, shot.getPixel(w / 4, h / 4) >>> 24);
        assertEquals(PHOTO, shot.getPixel(w / 2, h / 2));
        // The surrounding RL_MainMask, drawn as a whole, shows PHOTO even at its corner, unlike
        // the masked layout on its own.
        assertEquals(PHOTO, drawn(editor.findViewById(R.id.RL_MainMask)).getPixel(1, 1));
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());

        // The editor's own list: frame 2 is known unlocked, frame 1 (a square mask) goes through
        // the popup and then re-masks.
        RecyclerView list = editor.findViewById(R.id.AppAddRecyclerView);
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.download_icon).getVisibility());
        unlock(item(list, 1));
        // The popup closes only after the re-mask starts, so it is polled for.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", new AppPrefs(editor).getPipId());
        // Under frame 1's square mask, the quarter point that was transparent under the diamond
        // now shows the photo.
        assertEquals(PHOTO, drawn(masked).getPixel(w / 4, h / 4));
        assertEquals(R.drawable.frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }
}
