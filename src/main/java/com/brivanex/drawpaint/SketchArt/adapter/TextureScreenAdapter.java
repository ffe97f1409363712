/*
 * Supplies 24 texture preview drawables to an AdapterView and stores a selected position for
 * callers. Rows are recycled through a tagged holder, and each image is decoded and shown as a
 * 128x128 bitmap.
 */
package com.brivanex.drawpaint.SketchArt.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;

public class TextureScreenAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Selected position, 0 by default. It is kept only for callers; getView ignores it.
	 */
	private int selectFilter = 0;

	/**
	 * 24 entries, with ic_start at position 0 followed by sm1 to sm23.
	 */
	int[] img = new int[] { R.drawable.ic_start, R.drawable.sm1,
			R.drawable.sm2, R.drawable.sm3, R.drawable.sm4, R.drawable.sm5,
			R.drawable.sm6, R.drawable.sm7, R.drawable.sm8, R.drawable.sm9,
			R.drawable.sm10, R.drawable.sm11, R.drawable.sm12, R.drawable.sm13,
			R.drawable.sm14, R.drawable.sm15, R.drawable.sm16, R.drawable.sm17,
			R.drawable.sm18, R.drawable.sm19, R.drawable.sm20, R.drawable.sm21,
			R.drawable.sm22, R.drawable.sm23 };

	public TextureScreenAdapter(Context context) {
		mContext = context;
	}

	public void setSelectFilter(int position) {
		selectFilter = position;
	}

	public int getSelectFilter() {
		return selectFilter;
	}

	@Override
	public int getCount() {
		return img.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer.
		return img[position];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EffectHolder holder = null;
		View view = convertView;
		// A new row and holder are built only when nothing is recycled. Otherwise the holder is
		// read back from the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater
					.inflate(R.layout.blend_screen_bottom_filter, null);
			holder = new EffectHolder();
			holder.filteredImg = view.findViewById(R.id.small_filter);
			view.setTag(holder);
		} else {
			holder = (EffectHolder) view.getTag();
		}
		// The resource is decoded at full size every time a row is bound, before it is scaled.
		Resources resources = mContext.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(resources,
				img[position]);

		// Always scales to exactly 128x128 with filtering off, so the aspect ratio is not kept. A
		// 256x512 drawable, for example, becomes a 128x128 square.
		holder.filteredImg.setImageBitmap(Bitmap.createScaledBitmap(bmp, 128,
				128, false));

		return view;
	}

	class EffectHolder {
		ImageView filteredImg;
	}

}
