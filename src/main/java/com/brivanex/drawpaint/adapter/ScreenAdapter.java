/*
 * Shows fifteen built-in blend images, and on a tap applies the chosen one in NextFragment. The
 * list is built from img in the constructor, and each click works through NextFragment's static
 * fields and methods.
 */
package com.brivanex.drawpaint.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanex.drawpaint.BlendSketch.NextFragment;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.beans.Data_Model;

import java.util.ArrayList;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.MyViewHolder>
{

    Context mContext;
    ArrayList<Data_Model> arrayList;
    /**
     * Fifteen drawables in display order; row i shows img[i].
     */
    int img[] = {
            R.drawable.prev1,
            R.drawable.prev2,
            R.drawable.prev3,
            R.drawable.prev4,
            R.drawable.prev5,
            R.drawable.prev6,
            R.drawable.prev7,
            R.drawable.prev8,
            R.drawable.prev9,
            R.drawable.prev10,
            R.drawable.prev11,
            R.drawable.prev12,
            R.drawable.prev13,
            R.drawable.prev14,
            R.drawable.prev15,
    };

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        ImageView imageViewIcon;

        public MyViewHolder(View view)
        {
            super(view);
            imageViewIcon = view.findViewById(R.id.imgStickerIcon);
        }
    }


    /**
     * Builds its own list with one Data_Model per entry in img, in array order, so there are
     * always fifteen rows.
     */
    public ScreenAdapter(ArrayList<Data_Model> arrayList, Context mContext)
    {
        this.mContext = mContext;
        this.arrayList = new ArrayList<Data_Model>();

        for (int i : img)
        {
            this.arrayList.add(new Data_Model(i));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.xpro_sticker_card, parent, false);

            return new MyViewHolder(itemView);
        }
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try
        {
            final Data_Model model = arrayList.get(position);
            holder.imageViewIcon.setImageResource(model.getImage());
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // Decodes the drawable from NextFragment.arrayList at the same position,
                        // so that list must have an entry at every position shown here.
                        NextFragment.blendImage = BitmapFactory.decodeResource(mContext.getResources(), NextFragment.arrayList.get(position).getImage());
                        // Reapplies the current filter with NextFragment.Value so the new blend
                        // image shows at once, then asks NextFragment to show ads.
                        NextFragment.ApplyFilter(NextFragment.Value);
                        NextFragment.displayAds();
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
