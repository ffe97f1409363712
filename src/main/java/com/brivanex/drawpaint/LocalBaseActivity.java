/*
 * Shared helpers for the app's screens: a Facebook Audience Network banner, a full-screen
 * interstitial and a rate-this-app dialog. Each helper builds its own ad object or dialog per call
 * and reports back through a small callback interface. Callers therefore continue their flow
 * inside onAdsDismissed or onReminderLater, not after the call returns.
 */
package com.brivanex.drawpaint;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brivanex.drawpaint.Utils.CommonUtilities;

/**
 * Base of every screen that shows ads or the rating prompt.
 */
public class LocalBaseActivity extends AppCompatActivity {

    /**
     * Callers put the step that follows the ad here, because loading is asynchronous and the call
     * returns before any ad shows.
     */
    public interface OnAdsListner {
        void onAdsDismissed();
    }

    /**
     * Called by showRatingDialog when the prompt is skipped or answered with Later; a tap on Rate
     * never reaches it.
     */
    public interface OnRateListner {
        void onReminderLater();
    }

    /**
     * Loads a banner; it is added to the layout only once it has loaded.
     */
    public void displayFBBanner(Activity activity, final RelativeLayout layout) {
        final AdView adView = new AdView(activity, CommonUtilities.FB_BANNER_KEY, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the layout is left as it was and nothing is retried.
                Log.e("LocalBaseActivity", "!!! FB Banner Ads onError " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing the layout first leaves the banner as its only child, even if the
                // layout held an earlier banner.
                layout.removeAllViews();
                layout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Shows an interstitial when one loads. The listener hears onAdsDismissed once the ad is
     * closed, or at once when none could be loaded.
     */
    public void displayInterstitialAd(Activity activity, final OnAdsListner listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, CommonUtilities.FB_INTERSTITIAL_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each call creates a new InterstitialAd, so this one is destroyed once it has
                // been shown and closed.
                interstitialAd.destroy();
                listener.onAdsDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("LocalBaseActivity", "!!! FB Interstitial Ads onError " + adError.getErrorMessage());
                interstitialAd.destroy();
                // A load failure still calls the listener, so a caller waiting on the ad carries
                // on without one.
                listener.onAdsDismissed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so it appears whenever the network answers
                // rather than at a fixed moment.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * With show true, asks for a rating: "Rate" opens this app's store page, "Later" calls
     * onReminderLater. With show false, onReminderLater is called at once.
     */
    public void showRatingDialog(final Context context, boolean show, final OnRateListner listener) {
        if (!show) {
            listener.onReminderLater();
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_dialog);
        Button btnRate = dialog.findViewById(R.id.btnRate);
        Button btnLater = dialog.findViewById(R.id.btnLater);

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme opens the store app's page for this package. If no app
                    // handles it, the exception is logged and the dialog still closes.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, since the callback may finish
                // the host activity.
                dialog.dismiss();
                listener.onReminderLater();
            }
        });
        dialog.show();
    }
}
