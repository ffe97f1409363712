package com.brivanex.drawpaint.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivanex.drawpaint.R;

public class PrivacyPolicyFragment extends Fragment{
    private static final String TAG = "Main";
    private ProgressDialog progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The progress dialog is shown before the first load and closed in onPageFinished, or in
        // onDestroyView if the page is still loading.
        final View view = inflater.inflate(R.layout.privacy_policy, container, false);
        getActivity().setTitle("Privacy Policy");

        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // Draw the scrollbars over the content, outside the padding
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // create an error dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // shown while the page loads
        progressBar = ProgressDialog.show(getActivity(), "Privacy Policy", "Loading...");

        // process all requests within WebView container rather than external browser app trigger
        webView.setWebViewClient(new WebViewClient() {

            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of passing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.i(TAG, "Processing webview url click...");
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                // Each followed link loads another page and calls this again, so the dialog is
                // dismissed only while it is still showing.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(getActivity(), "Oh no! " + description,Toast.LENGTH_SHORT).show();
                // Every error reuses the one AlertDialog created above, and each call overwrites
                // its title and message.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // OK only closes the dialog; the page and fragment stay as they are.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });

        // load the privacy policy page
        webView.loadUrl("https://privacy-policy.example/home");

        return view;
    }

    @Override
    public void onDestroyView() {
        progressBar.dismiss();
        super.onDestroyView();
    }
}
