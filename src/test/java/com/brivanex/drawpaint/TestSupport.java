package com.brivanex.drawpaint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brivanex.drawpaint.activities.FinalImageActivity;
import com.brivanex.drawpaint.activities.MainActivity;

import com.brivanex.drawpaint.Utils.CommonUtilities;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/**
 * Starts the app server stand-in (stubs/server), waits on the main looper and follows an editor's
 * save to the final screen.
 */
public class TestSupport {

    /**
     * Runs stubs/server/AppServer.java on a free port and points the app's settings at it.
     */
    public static Process startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File dir = new File(System.getProperty("drawpaint.server.dir", "stubs/server"));
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                new File(dir, "AppServer.java").getPath(), "" + port)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("AppServer listening")) {
        }
        if (line == null) {
            fail("app server did not start");
        }
        pointAt("http://localhost:" + port + "/");
        return server;
    }

    public static void pointAt(String serverUrl) {
        CommonUtilities.ServerUrl = serverUrl;
        CommonUtilities.SettingUrl = serverUrl + "setting?";
        CommonUtilities.RegisterUrl = serverUrl + "register";
    }

    /**
     * Runs the main looper, its clock 100 ms a step, until the condition holds, for up to 20 seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts the home screen and runs the main looper until it is idle.
     */
    public static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static Dialog waitForDialogWith(int id) throws InterruptedException {
        waitFor(() -> getLatestDialog() != null && getLatestDialog().isShowing()
                && getLatestDialog().findViewById(id) != null);
        return getLatestDialog();
    }

    /**
     * After a save: "Later" on the rating dialog finishes the editor and opens FinalImageActivity
     * with the JPEG saved in CHPhotoArtist/Gallery, which is returned.
     */
    public static File laterOpensTheSavedJpeg(Activity editor) throws Exception {
        waitForDialogWith(R.id.btnLater).findViewById(R.id.btnLater).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        File saved = new File(next.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CHPhotoArtist/Gallery"), saved.getParentFile());
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        return saved;
    }
}
