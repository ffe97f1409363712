/*
 * Shows shape thumbnails that, when tapped, record the chosen shape and open the gallery picker in
 * MainActivity. It uses the same item layout as the preview list but has no download step.
 */
package com.brivanex.drawpaint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.activities.MainActivity;
import com.brivanex.drawpaint.beans.Data_Model;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<Data_Model> filesModelsArrayList;
    AppPrefs appPrefs;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.AddIcon);
        }
    }


    public ShapeAdapter(Context mContext, ArrayList<Data_Model> filesModelsArrayList) {
        this.mContext = mContext;
        this.filesModelsArrayList = filesModelsArrayList;

        // Preferences helper that saves the chosen position when a shape is tapped.
        appPrefs = new AppPrefs(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        try {

            Data_Model model = filesModelsArrayList.get(position);
            holder.imageViewIcon.setImageResource(model.getImage());
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Stores the adapter position as text, so position 0 is stored as "0"; Cat
                        // 5 selects the shape category in MainActivity, and counter is set to 1 as
                        // in the preview list.
                        appPrefs.setPipId("" + position);
                        MainActivity.counter = 1;
                        MainActivity.Cat = 5;
                        // Static call into MainActivity, so that activity must already be set up
                        // when a shape is tapped.
                        MainActivity.pickFromGallery();

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filesModelsArrayList.size();
    }
}
