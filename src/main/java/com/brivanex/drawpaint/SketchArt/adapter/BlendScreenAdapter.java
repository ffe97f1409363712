/*
 * Supplies a fixed set of blend preview drawables to an AdapterView and stores a selected position
 * for callers. Views are recycled through a holder kept in each row's tag.
 */
package com.brivanex.drawpaint.SketchArt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;

public class BlendScreenAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Selected position, 0 by default. getView never reads it; only callers use it through the
	 * getter and setter.
	 */
	private int selectFilter = 0;

	/**
	 * 16 entries, with ic_start at position 0 ahead of prev1 to prev15.
	 */
	int[] img = new int[] { R.drawable.ic_start, R.drawable.prev1,
			R.drawable.prev2, R.drawable.prev3, R.drawable.prev4,
			R.drawable.prev5, R.drawable.prev6, R.drawable.prev7,
			R.drawable.prev8, R.drawable.prev9, R.drawable.prev10,
			R.drawable.prev11, R.drawable.prev12, R.drawable.prev13,
			R.drawable.prev14, R.drawable.prev15 };

	public BlendScreenAdapter(Context context) {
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
		// Inflates and builds a holder only when no recycled view is passed in. Otherwise it
		// reuses the holder stored in the tag, which avoids repeating findViewById.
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

		holder.filteredImg.setImageResource(img[position]);

		return view;
	}

	class EffectHolder {
		ImageView filteredImg;
	}

}
