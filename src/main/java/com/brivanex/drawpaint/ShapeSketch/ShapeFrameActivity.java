/*
 * Opens the shape editor by placing a ShapeMainFragment in the shared activity_main2 layout's
 * MainContainer. Later fragments can cast this screen to LocalBaseActivity for ads and the rating
 * prompt.
 */
package com.brivanex.drawpaint.ShapeSketch;

import android.os.Bundle;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;

public class ShapeFrameActivity extends LocalBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        ShapeMainFragment startFragment = new ShapeMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, startFragment).commit();
    }
}
