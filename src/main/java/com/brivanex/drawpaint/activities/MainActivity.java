/*
 * Runs the home screen and routes a picked photo to an editor. onCreate shows MainFragment in
 * MainContainer and stores itself in the static activity field, so the static pickFromGallery can
 * start the system gallery picker from outside this class. When the pick returns, onActivityResult
 * decodes the image into CommonUtilities.bitmap and Original, then starts the editor chosen by the
 * static Cat, so Cat must be set before the picker is launched. Back on the home fragment swaps in
 * SettingFragment with a "Dialog" argument instead of leaving.
 */
package com.brivanex.drawpaint.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brivanex.drawpaint.BlendSketch.Main2Activity;
import com.brivanex.drawpaint.ColorSketch.BlendSketchActivity;
import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.PhotoFrame.PhotoFrameActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.ShapeSketch.ShapeFrameActivity;
import com.brivanex.drawpaint.SketchArt.activities.CropResultActivity;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.fragments.MainFragment;
import com.brivanex.drawpaint.fragments.SettingFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen. Hosts MainFragment and opens the editor chosen by Cat for a photo picked from the
 * gallery.
 */
public class MainActivity extends LocalBaseActivity {

    /**
     * onActivityResult matches on this code, so only results from pickFromGallery's launch are
     * handled.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Editor for the next picked photo: 1 sketch, 2 photo frame, 3 blend sketch, 4 colour sketch,
     * 5 shape.
     */
    public static int Cat, counter;

    /**
     * Set in onCreate; pickFromGallery and the exit prompt use it.
     */
    public static AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // This must run before pickFromGallery, which calls through this static field; it holds
        // the most recently created MainActivity.
        activity = this;

        MainFragment mainFragment = new MainFragment();
        // replace, not add, keeps a single fragment in MainContainer, which is the one
        // onBackPressed inspects.
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result comes back to the MainActivity held in activity, through onActivityResult
        // with request code 1.
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results stop here, so
        // CommonUtilities.bitmap is left as it was and no editor opens.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            // The whole image is decoded at full size into the shared static that the editors
            // read.
            CommonUtilities.bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e("MainActivity", "Cannot read the picked image " + uri, e);
            // On a read error no editor is opened, and the log names the URI.
            return;
        }
        // Plain assignment, so Original and bitmap point at the same decoded object until one of
        // them is reassigned.
        CommonUtilities.Original = CommonUtilities.bitmap;

        // Cat 1 and 4 pass the URI on; 2, 3 and 5 open editors that get only the static bitmap;
        // any other value, such as the 0 the tests set, opens nothing.
        switch (Cat) {
            case 1:
                CropResultActivity.startWithUri(this, uri);
                break;
            case 2:
                startActivity(new Intent(this, PhotoFrameActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, Main2Activity.class));
                break;
            case 4:
                BlendSketchActivity.startWithUri(this, uri);
                break;
            case 5:
                startActivity(new Intent(this, ShapeFrameActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * On the home menu, Back opens the exit prompt with the more-apps list; elsewhere it goes
     * back as usual.
     */
    @Override
    public void onBackPressed() {
        // The fragment currently in MainContainer decides whether Back prompts or behaves as
        // usual.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof MainFragment) {
            SettingFragment settingFragment = new SettingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Dialog", "onBack");
            settingFragment.setArguments(bundle);
            // No back-stack entry is added, so on the next Back this container holds
            // SettingFragment and the call falls through to the default handling.
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, settingFragment).commit();
        } else {
            super.onBackPressed();
        }
    }
}
