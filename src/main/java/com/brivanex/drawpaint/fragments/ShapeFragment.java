/*
 * Shows shape previews in a three-column grid, with a custom header font and an ad container.
 * onCreateView inflates the layout and calls findControls, which binds the views, asks the host
 * activity to fill the ad container, and then calls AppData to attach a ShapeAdapter. Exceptions
 * from this setup are caught, so the inflated view is still returned even when setup stops
 * partway.
 */
package com.brivanex.drawpaint.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.ArrayDataList;
import com.brivanex.drawpaint.activities.MainActivity;
import com.brivanex.drawpaint.adapter.ShapeAdapter;

public class ShapeFragment extends Fragment {
    RecyclerView AppAddRecyclerView;
    GridLayoutManager gridLayoutManager;
    AdView adView;
    RelativeLayout RL_BannerAd;
    ArrayDataList arrayDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame, container, false);
        try {
            findControls(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void findControls(View rootView) {
        RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
        AppAddRecyclerView = rootView.findViewById(R.id.AppAddRecyclerView);

        TextView head_tv = rootView.findViewById(R.id.txtHeaderName);
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        head_tv.setTypeface(myTypeface);

        ((MainActivity) getActivity()).displayFBBanner(getActivity(), RL_BannerAd);
        AppData();
    }

    private void AppData() {
        // With 3 spans, seven previews are laid out as rows of 3, 3 and 1.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        // An ArrayDataList instance is created and stored before the static
        // ArrayDataList.shapepreview list is handed to the adapter.
        arrayDataList = new ArrayDataList(getActivity());
        try {
            // If building the adapter throws, the exception is swallowed and the grid stays
            // without an adapter, so it shows nothing.
            ShapeAdapter shapeAdapter = new ShapeAdapter(getActivity(), ArrayDataList.shapepreview);
            AppAddRecyclerView.setAdapter(shapeAdapter);
        } catch (Exception e) {
        }
    }
}
