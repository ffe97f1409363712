/*
 * Syncs app data from the settings endpoint into the local SQLite database in the background. On
 * creation it sends one GET request through a Volley queue, passing the last stored AMID. From the
 * response it keeps two success flags and the JSON object, which the decoding methods share.
 * startDecodingAppSettingData and the DecodeAppSettingData task chain the work in a fixed order:
 * AppMaster rows are appended first, then TodayTrandingMaster is replaced. The service stops
 * itself after the last step, when a flag is not "1", or when the request fails.
 */
package com.brivanex.drawpaint.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.Utils.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    public static String email = "";
    public static String name = "";
    AsyncTask<Void, Void, Void> mRegisterTask;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * The queue is created in onCreate and stopped in onDestroy, so pending requests do not
     * outlive the service.
     */
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest; // android json request
    JSONObject responseAppData;
    JSONArray jsonAppData, jsonTrandingData;
    JSONArray jsonArrayDirectories, jsonArrayStickers;
    ConnectionDetector cd;
    AppPrefs objPref;
    DatabaseAdapter objDb;
    /**
     * A database handle shared with DecodeAppSettingData. Each task reopens it and closes it in
     * its finally block.
     */
    SQLiteDatabase myDatabase;

    public String CurveMastersuccess = "1";
    String AppDataSuccess, TodayTrandingSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");

        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);

        // All work starts from onCreate, so the request is sent only when the service instance is
        // first created.
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }


    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        mVolleyQueue.stop();
        super.onDestroy();

        stopSelf();

    }

    private void getAppSettingData() {

        String RequestUrl = CommonUtilities.SettingUrl;

        // A stored AMID that is empty or a single space becomes 0. For example, an empty
        // preference gives "...amid=0", while a stored "57" gives "...amid=57". The value is
        // appended to SettingUrl without adding any separator.
        if (objPref.getLastAMID().equals("") || objPref.getLastAMID().equals(" "))
            RequestUrl = RequestUrl + "amid=" + 0;
        else
            RequestUrl = RequestUrl + "amid=" + objPref.getLastAMID();

        Uri.Builder uriBuilder = Uri.parse(RequestUrl).buildUpon();

        Log.e("URl ", RequestUrl);

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                uriBuilder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    responseAppData = response;
                    // Both flags are read before decoding starts. If either key is missing,
                    // getString throws, the exception is caught, and no decoding task begins.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");

                    startDecodingAppSettingData("AppMaster");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error ends the service; the type checks below take no further action.
                stopSelf();
                if (error instanceof NetworkError
                        || error instanceof ServerError
                        || error instanceof AuthFailureError
                        || error instanceof ParseError
                        || error instanceof NoConnectionError
                        || error instanceof TimeoutError) {
                }
            }
        });

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets the queue cancel this request by TAG_REQUEST.
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Takes a step name and either starts a decoding task or moves the chain forward. For example,
     * with AppDataSuccess "0" and TodayTrandingSuccess "1", the AppMaster step calls itself with
     * "TodayTrandingMaster", which starts that task. Its onPostExecute then stops the service.
     */
    public void startDecodingAppSettingData(String Type) {

        try {

            if (Type.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    new DecodeAppSettingData(jsonAppData, Type).execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (Type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, Type).execute();
                } else {
                    stopSelf();
                }
            } else {
                // Any unknown step name ends the service.
                stopSelf();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one JSON array into the database off the main thread. When it finishes, onPostExecute
     * either starts the TodayTrandingMaster step or stops the service.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray jsonarr, String Type) {
            jsonArr = jsonarr;
            type = Type;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The database is opened by DatabaseAdapter.DATABASE_NAME in private mode.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {

                    if (AppDataSuccess.equals("1")) {

                        // One compiled statement is reused for every row, and clearBindings resets
                        // it each time. All eight columns are bound as strings, exactly as the
                        // JSON provides them.
                        SQLiteStatement insertAppMaster = myDatabase
                                .compileStatement("INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);");

                        // Running the row inserts inside one transaction applies the whole batch
                        // in a single commit.
                        myDatabase.beginTransaction();
                        try {

                            JSONObject mJson;
                            for (int i = 0; i < jsonArr.length(); i++) {
                                mJson = jsonArr.getJSONObject(i);
                                insertAppMaster.clearBindings();

                                insertAppMaster.bindString(1, mJson.getString("AMID"));
                                insertAppMaster.bindString(2, mJson.getString("DAID"));
                                insertAppMaster.bindString(3, mJson.getString("PackageName"));
                                insertAppMaster.bindString(4, mJson.getString("AppName"));
                                insertAppMaster.bindString(5, mJson.getString("IconPath"));

                                insertAppMaster.bindString(6, mJson.getString("FullScreenPath"));

                                insertAppMaster.bindString(7, mJson.getString("Category"));
                                insertAppMaster.bindString(8, mJson.getString("Status"));

                                insertAppMaster.execute();

                            }

                            // The last element's AMID is stored and becomes the amid parameter of
                            // the next request, so later syncs can ask from that point. With an
                            // empty array, index -1 throws, the exception is caught, and the
                            // stored AMID stays as it was.
                            mJson = jsonArr.getJSONObject(jsonArr.length() - 1);

                            objPref.setLastAMID(mJson.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {

                    if (TodayTrandingSuccess.equals("1")) {

                        // The WHERE 1 condition matches every row, so the trending table is
                        // cleared and then refilled, replacing its contents rather than adding to
                        // them.
                        SQLiteStatement deleteTodayTranding = myDatabase
                                .compileStatement("DELETE FROM TodayTrandingMaster WHERE 1");


                        SQLiteStatement insertTodayTranding = myDatabase
                                .compileStatement("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);");


                        myDatabase.beginTransaction();
                        try {

                            deleteTodayTranding.clearBindings();
                            deleteTodayTranding.execute();

                            JSONObject mJson;
                            for (int i = 0; i < jsonArr.length(); i++) {
                                mJson = jsonArr.getJSONObject(i);
                                insertTodayTranding.clearBindings();

                                insertTodayTranding.bindString(1, mJson.getString("TTID"));
                                insertTodayTranding.bindString(2, mJson.getString("AMID"));

                                insertTodayTranding.execute();

                            }

                            mJson = jsonArr.getJSONObject(jsonArr.length() - 1);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Marks the transaction successful and then commits it by ending it.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {

                Log.e("Insert ", "Success");
                // The database is closed whether or not the inserts threw.
                myDatabase.close();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. This keeps the steps in order: the
         * trending step starts only after the AppMaster inserts have finished.
         */
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                stopSelf();
            } else
                stopSelf();
        }
    }
}
