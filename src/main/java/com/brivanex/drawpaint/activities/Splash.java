/*
 * Shows the splash screen, fetches the list of other apps from the settings server when needed,
 * and then opens MainActivity. onCreate checks connectivity: with no connection it goes straight
 * to callHome, otherwise getData either starts DownloadService (rows already stored) or sends a
 * Volley request. The JSON reply is kept in responseAppData, and DecodeAppSettingData inserts its
 * "more_app" entries into the AllApp table in one transaction before moving on. Every success and
 * failure path ends in callHome. registerGCM runs after either branch: it registers for push
 * messages and, in the background, sends the registration id to the app's server.
 */
package com.brivanex.drawpaint.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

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
import com.google.android.gcm.GCMRegistrar;
import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.R;
import com.brivanex.drawpaint.ServerUtilities;
import com.brivanex.drawpaint.Utils.AppPrefs;
import com.brivanex.drawpaint.Utils.CommonUtilities;
import com.brivanex.drawpaint.Utils.ConnectionDetector;
import com.brivanex.drawpaint.WakeLocker;
import com.brivanex.drawpaint.services.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {
    /**
     * Tag set on the settings request in mVolleyQueue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    AppPrefs objPref;
    DatabaseAdapter objDb;
    ConnectionDetector cd;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Static fields filled from the launch intent's "name" and "email" extras in registerGCM and
     * sent to the server with the registration id; getStringExtra gives null when an extra is
     * absent.
     */
    public static String name = "";
    public static String email = "";
    SQLiteDatabase myDatabase;
    String TodayTrandingSuccess, AppDataSuccess;
    int width, height, w;
    Display display;
    JSONObject responseAppData;
    JSONArray jsonArrayABC, jsonTrandingData, jsonArrayStickers, jsonAppData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objPref = new AppPrefs(Splash.this);
        cd = new ConnectionDetector(Splash.this);
        mVolleyQueue = Volley.newRequestQueue(this);
        objDb = new DatabaseAdapter(Splash.this);

        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();

        // Seventy percent of the screen height, using integer division; a height of 1920 gives
        // (1920 * 70) / 100 = 1344.
        w = (height * 70) / 100;

        // Offline, the settings fetch is skipped and the home screen opens after the usual delay.
        try {
            if (cd.isConnectingToInternet()) {
                getData();
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whichever branch was taken, while the delayed switch to MainActivity is still
        // pending.
        registerGCM();
    }

    /********************************
     * Get App Data from server for "AppMaster"
     ******************************/
    private void getData() {
        // The server is queried only while the local app table is empty; once rows exist, updates
        // are left to DownloadService.
        if (objDb.getAppdata().size() == 0) {
            // Stores the first-time-loading preference as "false" before the first fetch starts.
            objPref.setIsFirstTimeLoading("false");
            getAppSettingData();
        } else {
            Log.e("Service", "Started from splash");
            startService(new Intent(this, DownloadService.class));
            callHome();
        }
    }

    /*******************************************
     * setting data download
     ***************************************/
    private void getAppSettingData() {
        // Plain GET on the configured URL; the builder adds no query parameters.
        String url = CommonUtilities.SettingUrl;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseAppData) {
                try {
                    // Must be stored before decoding, because startDecodingAppSettingData reads
                    // the field rather than taking the reply as an argument.
                    Splash.this.responseAppData = responseAppData;
                    startDecodingAppSettingData("AppMaster");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The home screen opens for every error type; the type checks below change nothing
                // about that.
                callHome();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
            }
        });

        // 30 000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Decides whether the reply needs storing, and always ends in either the insert task or
     * callHome, so the splash never stays open.
     */
    public void startDecodingAppSettingData(String type) {
        try {

            // getJSONArray throws when "more_app" is missing; the catch below then goes home.
            if (responseAppData.getJSONArray("more_app").length() > 0) {
                jsonAppData = responseAppData.getJSONArray("more_app");

                // Inserts only when the server count differs from the stored row count; coming
                // from getData the table is empty, so a reply with 12 entries gives 12 != 0 and
                // all of them are inserted.
                if (jsonAppData.length() != objDb.getAppdata().size()) {
                    new DecodeAppSettingData(jsonAppData, type).execute();
                } else {
                    callHome();
                }
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callHome();
        }

    }

    /**
     * Writes the app list off the main thread and opens the home screen once it finishes; type is
     * stored but not read here.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;


        public DecodeAppSettingData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(Object... params) {
            try {

                // Opens a separate handle to the same database file DatabaseAdapter uses, and
                // closes it in the finally block.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);

                // Compiled once and rebound for each row; the six placeholders map in order to the
                // six getString calls below.
                SQLiteStatement insertAllApp = myDatabase.compileStatement("INSERT INTO AllApp(AppName,Short_description ,IconPath , Download ,Rating ,Pack_name ) VALUES (?,?,?,?,?,?);");
                // Wraps all inserts so the rows are written together or not at all.
                myDatabase.beginTransaction();
                try {

                    for (int i = 0; i < jsonArr.length(); i++) {

                        JSONObject obj = jsonArr.getJSONObject(i);
                        insertAllApp.clearBindings();
                        // getString throws JSONException when a key is missing, which ends the
                        // loop at that element and leaves the transaction uncommitted.
                        insertAllApp.bindString(1, obj.getString("application_name"));
                        insertAllApp.bindString(2, obj.getString("short_description"));
                        insertAllApp.bindString(3, obj.getString("logo"));
                        insertAllApp.bindString(4, obj.getString("download"));
                        insertAllApp.bindString(5, obj.getString("rating"));
                        insertAllApp.bindString(6, obj.getString("package_name"));
                        insertAllApp.execute();
                    }
                    // Reached only if every element bound and executed, so a failure on any
                    // element leaves the transaction unmarked.
                    myDatabase.setTransactionSuccessful();

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Commits when marked successful and rolls back otherwise, so a partly processed
                // array leaves the table unchanged.
                myDatabase.endTransaction();

            } catch (Exception exception) {
                exception.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after both success and failure in doInBackground, because every exception there
            // is caught.
            callHome();
        }
    }

    /********* call main activity ************/
    public void callHome() {
        // Waits 500 ms, then opens MainActivity and finishes the splash so Back does not return to
        // it; each call posts its own delayed switch.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }


    /**
     * Registers with GCM and reports the id to the server when that has not been done yet; the
     * receiver registered here is removed in onDestroy.
     */
    private void registerGCM() {


        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);

        // Listens for broadcasts with this action for as long as the activity lives.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.brivanex.drawpaint"));
        final String regId = GCMRegistrar.getRegistrationId(this);
        // An empty id means the device is not yet registered with GCM; register only starts the
        // request, and its result arrives outside this method.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            // The device already has an id that the server has not been told about, so the network
            // call runs in the background.
            if (!GCMRegistrar.isRegisteredOnServer(this)) {
                final Context context = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        ServerUtilities.register(context, name, email, regId);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Cleared when done so onDestroy only cancels a task that is still
                        // running.
                        mRegisterTask = null;
                    }

                };

                mRegisterTask.execute(null, null, null);
            }
        }

    }

    /**
     * Handles each broadcast with the registered action by briefly acquiring and then releasing
     * the wake lock.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops a pending server registration so it does not outlive the activity.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // unregisterReceiver throws when the receiver is not registered, so both calls are guarded
        // and any error is only logged.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver", "> " + e.getMessage());
        }
        super.onDestroy();
    }
}
