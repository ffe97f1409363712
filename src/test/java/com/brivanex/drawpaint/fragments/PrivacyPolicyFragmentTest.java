/*
 * Robolectric tests of the privacy policy fragment reached from the home tile. The fragment loads
 * a fixed policy URL into a WebView and shows a ProgressDialog meanwhile. Because the shadow
 * WebView only records the URL, the tests call the WebViewClient callbacks by hand to check that a
 * finished page or leaving the screen dismisses the progress, and that a load error's description
 * becomes an alert's message.
 */
package com.brivanex.drawpaint.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.brivanex.drawpaint.TestSupport.home;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy tile opens the policy page in a WebView; a load error shows a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {

    private WebView openPrivacy() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.ic_privacy).performClick();
        // The fragment swap is posted, so the test waits until the WebView is in the view tree.
        waitFor(() -> main.findViewById(R.id.webView) != null);
        return main.findViewById(R.id.webView);
    }

    @Test
    public void privacyTileLoadsThePolicyPage() throws Exception {
        WebView webView = openPrivacy();
        assertEquals("https://privacy-policy.example/home", shadowOf(webView).getLastLoadedUrl());
        // The latest dialog is the fragment's ProgressDialog, shown while the page loads.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Calling onPageFinished as the WebView would is what dismisses the progress.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://privacy-policy.example/home");
        assertFalse(progress.isShowing());
    }

    @Test
    public void leavingWhileLoadingClosesTheProgress() throws Exception {
        WebView webView = openPrivacy();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ((MainActivity) webView.getContext()).onBackPressed();
        // Back pops the policy screen; the looper runs until the progress is gone.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void loadErrorShowsTheErrorDialog() throws Exception {
        WebView webView = openPrivacy();
        // The error description passed here is expected word for word as the alert's message.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", "https://privacy-policy.example/home");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(dialog).getMessage().toString());
    }
}
