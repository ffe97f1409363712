package com.brivanex.drawpaint;

import android.os.Looper;

import com.brivanex.drawpaint.Utils.CommonUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app server stand-in (stubs/server) and waits on the main looper.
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
}
