/*
 * Creates setting_list_item rows for a list of app entries and can open an app's store page by
 * package name. Rows are inflated but receive no data at bind time.
 */
package com.brivanex.drawpaint.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanex.drawpaint.AppDataBeans;
import com.brivanex.drawpaint.R;

import java.util.ArrayList;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<AppDataBeans> filesModelsArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        FrameLayout FL_Install;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.AddIcon);
            FL_Install = view.findViewById(R.id.FL_Install);
        }
    }


    public SettingAdapter(Context mContext, ArrayList<AppDataBeans> filesModelsArrayList) {
        this.mContext = mContext;
        this.filesModelsArrayList = filesModelsArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list.
        return filesModelsArrayList.size();
    }

    public void getApp(String pack)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack));
        mContext.startActivity(intent);
    }
}
