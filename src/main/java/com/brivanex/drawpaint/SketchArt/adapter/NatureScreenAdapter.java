package com.brivanex.drawpaint.SketchArt.adapter;

import android.content.Context;

import com.brivanex.drawpaint.R;

/**
 * The nature list: ic_start at index 0, then n1 to n20 at indexes 1 to 20. Rows are drawn the
 * same way as TextureScreenAdapter's.
 */
public class NatureScreenAdapter extends TextureScreenAdapter {

	public NatureScreenAdapter(Context context) {
		super(context);
		img = new int[] { R.drawable.ic_start, R.drawable.n1, R.drawable.n2,
				R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6,
				R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.n10,
				R.drawable.n11, R.drawable.n12, R.drawable.n13, R.drawable.n14,
				R.drawable.n15, R.drawable.n16, R.drawable.n17, R.drawable.n18,
				R.drawable.n19, R.drawable.n20 };
	}
}
