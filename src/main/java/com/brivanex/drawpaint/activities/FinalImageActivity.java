/*
 * Displays one image file at its full decoded size; it is opened from FiltersFragment after a save
 * or from a tap in GalleryView.
 */
package com.brivanex.drawpaint.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;

/**
 * Shows the saved image whose path is in the extra "FinalURI".
 */
public class FinalImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_image_activity);
        ImageView finalImage = findViewById(R.id.finalImage);
        // decodeFile gives null for a missing or unreadable path, which leaves the ImageView
        // empty.
        finalImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }
}
