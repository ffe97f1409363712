/*
 * Checks DownloadService against the app server that TestSupport starts on a free port. Each test
 * seeds one trending row, sets the saved AMID, creates the service and runs the main looper until
 * the service stops itself, then reads the database back. Apps after the saved AMID are added and
 * the AMID advances, while the trending rows are replaced whether or not new apps came.
 */
package com.brivanex.drawpaint.services;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.Utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brivanex.drawpaint.TestSupport.startServer;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadService syncs AppMaster after the saved AMID and replaces the trending rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Process server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
        // Built only for its side effect: the insert below needs TodayTrandingMaster to exist; the
        // adapter object itself is not kept.
        new DatabaseAdapter(app);
        SQLiteDatabase db = open();
        // Both tests expect only the server's trending rows afterwards, so a leftover 9 would show
        // the rows were added to rather than replaced.
        db.execSQL("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES ('9', '9')");
        db.close();
    }

    @After
    public void tearDown() {
        // Ends the server process so it does not outlive its test, since each test starts its own.
        server.destroy();
    }

    private SQLiteDatabase open() {
        return app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Joins column 0 of every row with commas and gives "" when there are none; AMIDs 3 and 4 give
     * "3,4".
     */
    private String rows(String sql) {
        SQLiteDatabase db = open();
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(0)).append(c.isLast() ? "" : ",");
            }
        }
        db.close();
        return out.toString();
    }

    /**
     * Only create() is run, so the service must do its work from there and call stopSelf; waitFor
     * fails the test if that takes over 20 seconds.
     */
    private void runService() throws InterruptedException {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void writesTheAppsAfterTheSavedAmidAndReplacesTrending() throws Exception {
        // With 2 saved, only apps with a larger AMID are written (3 and 4), and LastAMID becomes
        // the last one, 4.
        new AppPrefs(app).setLastAMID("2");
        runService();

        assertEquals("3,4", rows("SELECT AMID FROM AppMaster ORDER BY rowid"));
        assertEquals("com.example.neontext", rows("SELECT PackageName FROM AppMaster WHERE AMID = '3'"));
        assertEquals("4", new AppPrefs(app).getLastAMID());
        assertEquals("1:2,2:3", rows("SELECT TTID || ':' || AMID FROM TodayTrandingMaster ORDER BY rowid"));
    }

    @Test
    public void noNewAppsKeepsTheAmidAndStillWritesTrending() throws Exception {
        // 7 is past every app the server lists, so AppMaster stays empty and the saved AMID is
        // kept, yet trending is still rewritten.
        new AppPrefs(app).setLastAMID("7");
        runService();

        assertEquals("", rows("SELECT AMID FROM AppMaster"));
        assertEquals("7", new AppPrefs(app).getLastAMID());
        assertEquals("1,2", rows("SELECT TTID FROM TodayTrandingMaster ORDER BY rowid"));
    }
}
