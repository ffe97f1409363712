/*
 * Fills three static lists of drawable resource ids that the editor screens read by position. The
 * constructor must run before any screen reads them, because until then the fields are null. Each
 * new instance swaps in fresh lists, so references taken earlier keep the old ones.
 */
package com.brivanex.drawpaint.Utils;

import android.content.Context;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.beans.Data_Model;
import com.brivanex.drawpaint.beans.Frame_Model;

import java.util.ArrayList;

/**
 * The frames and shapes offered by the editors. Each construction refills the static lists with
 * new lists, so they never grow. shapepreview and shapeArrayList keep the same order and length.
 */
public class ArrayDataList {
    /**
     * Holds four frames, each given as its preview, frame and mask drawables in that order; index
     * 0, for example, pairs frame_preview1 with frame1 and frame_mask1.
     */
    public static ArrayList<Frame_Model> arrayList;
    public static ArrayList<Data_Model> shapepreview, shapeArrayList;

    public ArrayDataList(Context context) {
        arrayList = new ArrayList<>();
        arrayList.add(new Frame_Model(R.drawable.frame_preview1, R.drawable.frame1, R.drawable.frame_mask1));
        arrayList.add(new Frame_Model(R.drawable.frame_preview2, R.drawable.frame2, R.drawable.frame_mask2));
        arrayList.add(new Frame_Model(R.drawable.frame_preview3, R.drawable.frame3, R.drawable.frame_mask3));
        arrayList.add(new Frame_Model(R.drawable.frame_preview4, R.drawable.frame4, R.drawable.frame_mask4));

        shapepreview = new ArrayList<>();
        shapepreview.add(new Data_Model(R.drawable.shape_preview1));
        shapepreview.add(new Data_Model(R.drawable.shape_preview2));
        shapepreview.add(new Data_Model(R.drawable.shape_preview3));
        shapepreview.add(new Data_Model(R.drawable.shape_preview4));

        shapeArrayList = new ArrayList<>();
        shapeArrayList.add(new Data_Model(R.drawable.shape_mask1));
        shapeArrayList.add(new Data_Model(R.drawable.shape_mask2));
        shapeArrayList.add(new Data_Model(R.drawable.shape_mask3));
        shapeArrayList.add(new Data_Model(R.drawable.shape_mask4));
    }
}
