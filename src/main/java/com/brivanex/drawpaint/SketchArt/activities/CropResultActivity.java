/*
 * Hosts ResultFragment in MainContainer and passes back presses to it while it is showing. The
 * static fields expose the latest instance and a blend bitmap to other code.
 */
package com.brivanex.drawpaint.SketchArt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivanex.drawpaint.LocalBaseActivity;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.SketchArt.ResultFragment;

public class CropResultActivity extends LocalBaseActivity {

	public static FragmentActivity activity;

	public static Bitmap bmpBlend = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_result_activity);
		// Overwritten by each new instance, so it always points at the most recently created
		// activity.
		activity = this;

		Fragment fragment = new ResultFragment();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, fragment).commit();


	}




	/**
	 * The image Uri travels as the intent data.
	 */
	public static void startWithUri(Context context, Uri uri) {
		Intent intent = new Intent(context, CropResultActivity.class);
		intent.setData(uri);
		context.startActivity(intent);

	}
	@Override
	public void onBackPressed() {

		Fragment fragment = getSupportFragmentManager()
				.findFragmentById(R.id.MainContainer);


		// While ResultFragment is in the container, back presses go to its static ManageBackPress
		// instead of super, so the activity does not close from here.
		if (fragment instanceof ResultFragment) {

			ResultFragment.ManageBackPress();

		}

		else {

			super.onBackPressed();

		}

	}
}
