/*
 * Lists preview frames and gates each one behind a one-time "download" dialog that shows an ad
 * before the frame can be used. The downloaded frames are stored as a Gson-encoded list in
 * SharedPreferences and loaded into the static Ar_download in the constructor. A frame whose
 * preview id matches a stored name has its download icon hidden and opens the gallery picker at
 * once. Any other frame opens the dialog, whose button is enabled only after an ad loads or fails.
 * Pressing the button saves the frame, refreshes the list and opens the gallery picker.
 */
package com.brivanex.drawpaint.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyLog;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.activities.MainActivity;
import com.brivanex.drawpaint.beans.Frame_Model;
import com.brivanex.drawpaint.DownloadedFrame;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<Frame_Model> filesModelsArrayList;
    AppPrefs appPrefs;
    /**
     * Static, so it is shared by every adapter instance; each constructor replaces it with the
     * stored list, which can be null.
     */
    public static ArrayList<DownloadedFrame> Ar_download = new ArrayList<DownloadedFrame>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView download_icon, imageViewIcon;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.AddIcon);
            download_icon = view.findViewById(R.id.download_icon);
        }
    }


    /**
     * The caller's list is kept by reference, so its size and order decide the rows and positions.
     */
    public PreviewAdapter(Context mContext, ArrayList<Frame_Model> filesModelsArrayList) {
        this.mContext = mContext;
        this.filesModelsArrayList = filesModelsArrayList;
        appPrefs = new AppPrefs(mContext);

        // Preferences file "bb", key "bbb", must match the names used when saving in the download
        // button handler.
        SharedPreferences pref = mContext.getSharedPreferences("bb", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("bbb", null);
        Type type = new TypeToken<ArrayList<DownloadedFrame>>() {
        }.getType();
        // Gson returns null when nothing has been saved yet, which is why the code checks
        // Ar_download for null before every use.
        Ar_download = gson.fromJson(json, type);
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

            final Frame_Model model = filesModelsArrayList.get(position);
            // The frame's key is its preview resource id as a decimal string; a preview id of 42
            // is stored and compared as "42".
            final String pipName = "" + model.getPreview();

            // Reset on every bind because holders are recycled, so a holder reused from a
            // downloaded row would otherwise keep its icon hidden.
            holder.download_icon.setVisibility(View.VISIBLE);
            if (Ar_download != null) {
                for (int j = 0; j < Ar_download.size(); j++) {

                    // A linear scan over the stored names; the first match marks the frame as
                    // downloaded.
                    if (Ar_download.get(j).getF_name().equals(pipName)) {
                        holder.download_icon.setVisibility(View.GONE);
                        break;
                    }

                }
            }

            holder.imageViewIcon.setImageResource(model.getPreview());
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The icon's visibility, set at bind time, acts as the downloaded flag for the
                    // click.
                    if (holder.download_icon.getVisibility() == View.VISIBLE) {

                        // A new dialog and ad request are created on each click of a frame that is
                        // not yet downloaded.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.popup_download);
                        final ActionProcessButton dialogButton = dialog.findViewById(R.id.btnDownload);

                        // Stays disabled until the native ad loads, or the AdMob fallback loads
                        // (then after 1 s) or fails to load.
                        dialogButton.setEnabled(false);
                        dialogButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view1) {
                                // Adds this frame to the downloaded list kept in the shared prefs.
                                DownloadedFrame downloaded = new DownloadedFrame();
                                downloaded.setF_name(pipName);

                                // The list is created on first use when no preferences were saved.
                                if (Ar_download == null) {
                                    Ar_download = new ArrayList<DownloadedFrame>();
                                }

                                // Appends without checking for duplicates.
                                Ar_download.add(downloaded);

                                SharedPreferences pref = mContext.getSharedPreferences("bb", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(Ar_download);
                                editor.putString("bbb", json);
                                // commit writes synchronously, so the saved list is on disk before
                                // the picker opens.
                                editor.commit();

                                // Rebinds every row so the icon of the frame just saved is hidden.
                                notifyDataSetChanged();
                                // Adding Pref after download
                                try {
                                          // The pip id is the adapter position as text, so
                                          // position 3 is stored as "3"; Cat 2 selects this frame
                                          // category in MainActivity.
                                          appPrefs.setPipId("" + position);
                                            MainActivity.counter = 1;
                                            MainActivity.Cat = 2;
                                            MainActivity.pickFromGallery();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });

                        final RelativeLayout nativeAdsLayout = dialog.findViewById(R.id.nativeAdsLayout);
                        // Tries a Facebook native ad first; the AdMob banner below is used only if
                        // it fails.
                        final NativeAd nativeAd = new NativeAd(mContext, CommonUtilities.BG_Native_KEY);
                        nativeAd.setAdListener(new NativeAdListener() {

                            @Override
                            public void onError(Ad ad, AdError error) {
                                Log.e(VolleyLog.TAG, "!!! FB Native Ads onError " + error.getErrorMessage());
                                final AdView adView = new AdView(mContext);
                                adView.setAdSize(new AdSize(170, 170));
                                adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                                adView.loadAd(adRequest);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        try {
                                            Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdLoaded");
                                            // Clears the layout before adding the banner so only
                                            // one ad view is shown.
                                            nativeAdsLayout.removeAllViews();
                                            nativeAdsLayout.addView(adView);


                                            // The button becomes usable one second after the
                                            // banner appears.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dialogButton.setText("Finish");
                                                    dialogButton.setEnabled(true);
                                                }
                                            }, 1000);

                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                        Log.e(VolleyLog.TAG, "!!! AM Banner Ads onAdFailedToLoad " + i);
                                        // A failed banner still enables the button, so the dialog
                                        // cannot stay blocked.
                                        dialogButton.setText("Finish");
                                        dialogButton.setEnabled(true);
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        super.onAdLeftApplication();
                                    }

                                    @Override
                                    public void onAdOpened() {
                                        super.onAdOpened();
                                    }
                                });
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                                // Renders the native ad in the 300-height template and enables the
                                // button right away, with no delay.
                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                nativeAdsLayout.addView(adView);
                                Log.e(VolleyLog.TAG, "!!! FB Native Ads onAdLoaded");
                                dialogButton.setText("Finish");
                                dialogButton.setEnabled(true);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }
                        });
                        // The dialog is shown right after the ad request starts, while the button
                        // is still disabled.
                        nativeAd.loadAd();
                        dialog.show();

                    } else {

                        try {

                            // Frame already downloaded: no dialog, the same selection steps run at
                            // once.
                            appPrefs.setPipId("" + position);
                            MainActivity.counter = 1;
                            MainActivity.Cat = 2;
                            MainActivity.pickFromGallery();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per model in the caller's list.
        return filesModelsArrayList.size();
    }
}
