package com.brivanex.drawpaint.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("DrawPaint", Context.MODE_PRIVATE);
    }

    public void setIsFirstTimeLoading(String value) {
        prefs.edit().putString("IsFirstTimeLoading", value).apply();
    }

    /**
     * The AMID of the last AppMaster row stored, "" before the first sync.
     */
    public String getLastAMID() {
        return prefs.getString("LastAMID", "");
    }

    public void setLastAMID(String amid) {
        prefs.edit().putString("LastAMID", amid).apply();
    }

    /**
     * The position of the chosen frame or shape.
     */
    public String getPipId() {
        return prefs.getString("PipId", "0");
    }

    public void setPipId(String pipId) {
        prefs.edit().putString("PipId", pipId).apply();
    }
}
