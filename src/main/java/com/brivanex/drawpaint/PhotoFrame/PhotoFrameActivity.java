/*
 * Opens the photo frame editor by reusing the activity_main2 layout and putting a
 * PhotoFrameMainFragment into its MainContainer, so the later fragment steps run inside this
 * screen.
 */
package com.brivanex.drawpaint.PhotoFrame;

import android.os.Bundle;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;

public class PhotoFrameActivity extends LocalBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        PhotoFrameMainFragment startFragment = new PhotoFrameMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, startFragment).commit();
    }
}
