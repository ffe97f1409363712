package com.brivanex.drawpaint.Utils;

import android.graphics.Bitmap;

/**
 * Shared settings and the bitmaps handed from one screen to the next.
 */
public class CommonUtilities {

    /**
     * The app server, on this machine unless the system property "drawpaint.server" names another.
     */
    public static String ServerUrl = System.getProperty("drawpaint.server", "http://localhost:8080/");

    /**
     * Settings request; DownloadService appends "amid=<n>" to it.
     */
    public static String SettingUrl = ServerUrl + "setting?";

    /**
     * Push registrations are posted here.
     */
    public static String RegisterUrl = ServerUrl + "register";

    public static String BG_Native_KEY = "drawpaint_native_home";
    public static String FB_BANNER_KEY = "drawpaint_banner";
    public static String FB_INTERSTITIAL_KEY = "drawpaint_interstitial";
    public static String AM_BANNER_ON_HOME_NATIVE = "drawpaint_admob_native";
    public static String TestDeviceID = "drawpaint_test_device";

    /**
     * The picked photo as the editors work on it, and an untouched copy.
     */
    public static Bitmap bitmap, Original;

    /**
     * The sketch made from bitmap, and the image of the last save.
     */
    public static Bitmap BlurBitmapTemp, FinalBitmap;
}
