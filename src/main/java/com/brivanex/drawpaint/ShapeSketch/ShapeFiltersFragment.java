package com.brivanex.drawpaint.ShapeSketch;

import com.brivanex.drawpaint.PhotoFrame.FiltersFragment;

/**
 * The filter and save screen of the shape editor; the same as the photo frame one.
 */
public class ShapeFiltersFragment extends FiltersFragment {
}
