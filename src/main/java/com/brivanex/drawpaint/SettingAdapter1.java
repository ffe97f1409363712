/*
 * Shows a RecyclerView list of apps from AppDataBeans entries, each row with a remote logo, the
 * app name and a blinking install button. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills it from the list entry at that position. A tap on the button calls
 * getApp, which opens the store details page for that entry's package name. The adapter keeps the
 * caller's list and context, and the row count follows the list's size.
 */
package com.brivanex.drawpaint;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SettingAdapter1 extends RecyclerView.Adapter<SettingAdapter1.MyViewHolder> {
    /**
     * Stored by reference, not copied, so the caller's later changes show up once the adapter is
     * notified.
     */
    ArrayList<AppDataBeans> filesModelsArrayList;

    /**
     * Used for Picasso loading, for the blink animation and for starting the store activity.
     */
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,btn_install;
        TextView textView;

        public MyViewHolder(View view){
            super(view);
            textView=view.findViewById(R.id.AppName);
            imageView=view.findViewById(R.id.AppIcon);
            btn_install =view.findViewById(R.id.btn_install);
        }
    }
    public SettingAdapter1(Context mContext, ArrayList<AppDataBeans> filesModelsArrayList) {

        this.mContext = mContext;
        this.filesModelsArrayList = filesModelsArrayList;

    }


    // method overriding for inflating layout to UI
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_list_item1, parent, false);

        return new MyViewHolder(itemView);
    }

    // method overriding for binding view according to the selected row forRecyclerView
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // A failure while binding is only logged, which can leave the holder showing whatever an
        // earlier bind put there.
        try {
            final AppDataBeans appData = filesModelsArrayList.get(position);
            // The logo URL joins a fixed base path, the entry's app_name field and its logo file
            // name with slashes.
            String image_url = "http://appstore.example/public/uploads/accounts/sample-studio/"+appData.app_name+"/"+appData.logo;
            // Picasso loads into the recycled ImageView, and a new load into the same view
            // replaces any earlier pending one.
            Picasso.with(mContext).load(image_url).into(holder.imageView);
            holder.textView.setText(appData.getApp_name());
            // A fresh animation is loaded on each bind and attached to the button.
            Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.blink_animation);
            holder.btn_install.setAnimation(animation);
            holder.btn_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // appData is captured per bind, so a recycled holder's listener always targets
                  // the row it now shows.
                  getApp(appData.getPackage_name());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // overriding method to set the list size
    @Override
    public int getItemCount() {
        return filesModelsArrayList.size();
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the market:
     * scheme; the tap then does nothing.
     */
    public void getApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name is appended as is to the details query of the market: URI.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
