/*
 * Shows a screen with a styled header, a banner ad and a three-column grid of previews.
 * onCreateView inflates the layout and hands it to findControls, which looks up the views, applies
 * the custom header font, asks the hosting MainActivity to fill the banner container and then
 * calls AppData to attach a PreviewAdapter over the shared ArrayDataList.arrayList. Any exception
 * during setup is printed and swallowed, so the view is still returned, possibly without ads or
 * grid.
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
import com.brivanex.drawpaint.adapter.PreviewAdapter;

public class FrameFragment extends Fragment
{

    RecyclerView AppAddRecyclerView;
    GridLayoutManager gridLayoutManager;
    ArrayDataList arrayDataList;
    AdView adView;
    RelativeLayout RL_BannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_frame, container, false);
        try {
            findControls(view);
        }
        catch (Exception e){
                e.printStackTrace();
        }
        return view;
    }

    private void findControls(View view)
    {


        RL_BannerAd = view.findViewById(R.id.adViewContainer);
        AppAddRecyclerView = view.findViewById(R.id.AppAddRecyclerView);

        TextView txtHeaderName = view.findViewById(R.id.txtHeaderName);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        txtHeaderName.setTypeface(typeface);

        ((MainActivity)getActivity()).displayFBBanner(getActivity(),RL_BannerAd);
        AppData();

    }

    private void AppData()
    {
        gridLayoutManager = new GridLayoutManager(getActivity(),3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        arrayDataList = new ArrayDataList(getActivity());

        // If building or attaching the adapter fails, the error is ignored and the grid stays
        // empty.
        try {
            PreviewAdapter previewAdapter = new PreviewAdapter(getActivity(), ArrayDataList.arrayList);
            AppAddRecyclerView.setAdapter(previewAdapter);
        }catch (Exception ignore){}
    }
}
