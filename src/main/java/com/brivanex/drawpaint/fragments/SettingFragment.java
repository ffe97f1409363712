/*
 * Shows the app entries stored in the local database as a vertical list and can also show an
 * exit-confirmation panel. onCreateView binds the views and click handling, picks the panel's
 * visibility from the "Dialog" argument, applies the header font, and calls AppData to fill the
 * RecyclerView. onClick sends both the add button and the No button to a fresh MainFragment in
 * MainContainer, while Yes finishes the activity held in MainActivity.activity.
 */
package com.brivanex.drawpaint.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivanex.drawpaint.AppDataBeans;
import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.SettingAdapter1;
import com.brivanex.drawpaint.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SettingFragment extends Fragment implements View.OnClickListener {
    GridLayoutManager gridLayoutManager;
    ArrayList<AppDataBeans> appDataBeansArrayList;
    RecyclerView AppAddRecyclerView;
    View view;
    DatabaseAdapter databaseAdapter;
    LinearLayout LL_Done, closeDialog;
    ImageView imgButtonAdd;
    Button btnYes,btnNo;
    RelativeLayout RL_BannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting, container, false);
        getActivity().setTitle("More Apps");
        RL_BannerAd = view.findViewById(R.id.adViewContainer);
        closeDialog = view.findViewById(R.id.closeDialog);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        // The fragment must be created with a "Dialog" string argument. "onBack" shows the Yes/No
        // panel and any other value hides it.
        if(getArguments().getString("Dialog").equals("onBack")){
            closeDialog.setVisibility(View.VISIBLE);
        }else {
            closeDialog.setVisibility(View.GONE);
        }

        LL_Done = view.findViewById(R.id.LL_Done);
        // The Done bar is always hidden on this screen.
        LL_Done.setVisibility(View.GONE);

        imgButtonAdd = view.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setOnClickListener(this);

        appDataBeansArrayList = new ArrayList<>();
        databaseAdapter = new DatabaseAdapter(getActivity());

        Collections.reverse(appDataBeansArrayList);

        AppAddRecyclerView = view.findViewById(R.id.AppAddRecyclerView);
        AppData();

        TextView head_tv = view.findViewById(R.id.txtHeaderName);
        // The header typeface is loaded again from the assets folder each time the view is
        // created.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/the unseen.ttf");
        head_tv.setTypeface(myTypeface);

        return view;
    }

    /**
     * Builds a new list from databaseAdapter.getAppdata() and assigns it to the field, replacing
     * the list made in onCreateView. It uses its own local DatabaseAdapter and passes the same
     * list object to SettingAdapter1, so the field and the adapter share one list.
     */
    private void AppData(){
        DatabaseAdapter databaseAdapter = new DatabaseAdapter(getContext());
        appDataBeansArrayList = new ArrayList<AppDataBeans>();
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        SettingAdapter1 settingAdapter = new SettingAdapter1(getContext(),appDataBeansArrayList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        AppAddRecyclerView.setLayoutManager(mLayoutManager);
        AppAddRecyclerView.setItemAnimator(new DefaultItemAnimator());
        AppAddRecyclerView.setAdapter(settingAdapter);
    }

    @Override
    public void onClick(View view) {
        // The three id checks are independent, but a view has one id, so at most one branch runs
        // per click.
        if (view.getId() == R.id.imgButtonAdd) {
            MainFragment mainFragment = new MainFragment();
            getFragmentManager().beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
        }

        if (view.getId() == R.id.btnYes) {
            // The static activity reference is finished directly, which closes the whole screen
            // rather than only this fragment.
            MainActivity.activity.finish();
        }

        if (view.getId() == R.id.btnNo) {
            MainFragment mainFragment = new MainFragment();
            getFragmentManager().beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
        }
    }
}
