/*
 * Opens the DrawPaint.db SQLite file through a private SQLiteOpenHelper and reads the
 * installed-app list from it. The constructor forces the tables to be created. getAppdata then
 * opens a readable connection, maps each AllApp row to an AppDataBeans and closes the helper
 * again, so every call reopens the file.
 */
package com.brivanex.drawpaint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's local database. Splash and DownloadService write to the same file by name, so the
 * constructor opens it once to make sure the tables exist.
 */
public class DatabaseAdapter {
    public static final String DATABASE_NAME = "DrawPaint.db";
    private static final int DATABASE_VERSION = 1;

    private final DatabaseHelper helper;

    public DatabaseAdapter(Context context) {
        helper = new DatabaseHelper(context);
        // Opening for write runs onCreate when the file is new. Closing at once releases the
        // connection, since each read opens its own.
        helper.getWritableDatabase();
        helper.close();
    }

    /**
     * The AllApp rows in the order they were inserted.
     */
    public ArrayList<AppDataBeans> getAppdata() {
        ArrayList<AppDataBeans> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Columns are selected in the order that indexes 0, 1 and 2 below read them.
        Cursor cursor = db.rawQuery("SELECT AppName, IconPath, Pack_name FROM AllApp ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                AppDataBeans bean = new AppDataBeans();
                bean.app_name = cursor.getString(0);
                bean.logo = cursor.getString(1);
                bean.package_name = cursor.getString(2);
                list.add(bean);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return list;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps these statements from failing when another writer of the same
            // file created the tables first.
            db.execSQL("CREATE TABLE IF NOT EXISTS AllApp(AppName TEXT, Short_description TEXT, IconPath TEXT, Download TEXT, Rating TEXT, Pack_name TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS AppMaster(AMID TEXT, DAID TEXT, PackageName TEXT, AppName TEXT, IconPath TEXT, FullScreenPath TEXT, Category TEXT, Status TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID TEXT, AMID TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
