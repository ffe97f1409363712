package com.brivanex.drawpaint;

import android.content.Context;
import android.util.Log;

import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts this device's push registration to the app server. Callers run it off the main thread.
 */
public final class ServerUtilities {
    private static final String TAG = "ServerUtilities";

    /**
     * Sends name, email and regId form-encoded to RegisterUrl; an HTTP 200 answer marks the
     * device as registered on the server. Failures are logged only.
     */
    public static void register(Context context, String name, String email, String regId) {
        HttpURLConnection conn = null;
        try {
            String body = "name=" + encode(name) + "&email=" + encode(email) + "&regId=" + encode(regId);
            byte[] bytes = body.getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(CommonUtilities.RegisterUrl).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int status = conn.getResponseCode();
            if (status == 200) {
                GCMRegistrar.setRegisteredOnServer(context, true);
            } else {
                Log.e(TAG, "Register failed with HTTP " + status);
            }
        } catch (Exception e) {
            Log.e(TAG, "Register failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
