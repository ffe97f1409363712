/*
 * Hosts the sketch-blending flow: on creation it puts a BlankFragment into the layout's
 * MainContainer and stores itself in the static activity field.
 */
package com.brivanex.drawpaint.BlendSketch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;

public class Main2Activity extends LocalBaseActivity {
    /**
     * NextFragment finishes this screen through this field after a save.
     */
    public static AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Set before the fragment is added, so the field already points at this screen when a
        // fragment reads it.
        activity = this;

        BlankFragment startFragment = new BlankFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, startFragment).commit();
    }
}
