package com.brivanex.drawpaint.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.View;

import com.brivanex.drawpaint.DatabaseAdapter;
import com.brivanex.drawpaint.services.DownloadService;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import static com.brivanex.drawpaint.TestSupport.pointAt;
import static com.brivanex.drawpaint.TestSupport.startServer;
import static com.brivanex.drawpaint.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the push message: Splash from the launcher against the app server stand-in. The
 * first test is also the README's start command: it follows Splash to the home screen and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Child JVM running AppServer, started fresh in setUp so each test gets its own free port.
     */
    private Process server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Kills the child JVM; without it every test would leave a server process running.
        server.destroy();
    }

    /**
     * Waits until Splash has started MainActivity, then checks it also finished; the one-element
     * array lets the lambda keep the intent it found.
     */
    private Intent homeIntentOf(Splash splash) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one that ended the wait.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void firstOnlineStartStoresTheAppListThenOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent home = homeIntentOf(splash);

        // Three rows are expected from the served list, the first for com.example.photoblur.
        assertEquals(3, new DatabaseAdapter(app).getAppdata().size());
        assertEquals("com.example.photoblur", new DatabaseAdapter(app).getAppdata().get(0).getPackage_name());
        // No DownloadService on a start when nothing was stored before.
        assertNull(shadowOf(app).getNextStartedService());

        // Opens home from Splash's own intent and renders its whole window into target/home.png.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        waitFor(() -> main.findViewById(com.brivanex.drawpaint.R.id.img_sketch) != null);
        View root = main.getWindow().getDecorView();
        // Sized from the laid-out decor view, so drawing into it captures the full screen as
        // Robolectric renders it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Made first so the PNG write works in a fresh working directory.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startWithStoredAppsStartsTheSyncAndOpensHomeAtOnce() throws Exception {
        // The first run stores the app list, so the next Splash finds stored apps.
        homeIntentOf(Robolectric.buildActivity(Splash.class).setup().get());
        // Drops what the first run started so the later checks read only the second run's intents.
        shadowOf(app).clearNextStartedActivities();
        // With the server gone and the URLs on port 1, nothing answers, so the service start and
        // home cannot depend on a fetch.
        server.destroy();
        pointAt("http://localhost:1/");

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Read right after setup: with stored apps Splash has already started DownloadService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        homeIntentOf(splash);
    }

    @Test
    public void offlineStartOpensHomeWithoutAsking() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Splash take the offline path.
        shadowOf(manager).setActiveNetworkInfo(null);

        homeIntentOf(Robolectric.buildActivity(Splash.class).setup().get());
        // Offline, nothing is fetched or stored and no service starts.
        assertEquals(0, new DatabaseAdapter(app).getAppdata().size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serverErrorStillOpensHome() throws Exception {
        // Nothing listens on port 1, so the fetch fails and Splash must still go home with nothing
        // stored.
        pointAt("http://localhost:1/");
        homeIntentOf(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(0, new DatabaseAdapter(app).getAppdata().size());
    }

    @Test
    public void emptyOrKeylessAppListStillOpensHome() throws Exception {
        HttpServer stub = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler serves whatever body the array holds: first an empty more_app array, then an
        // object without that key.
        String[] body = {"{\"more_app\":[]}"};
        stub.createContext("/", ex -> {
            // length() matches the byte count only because these bodies are ASCII.
            ex.sendResponseHeaders(200, body[0].length());
            ex.getResponseBody().write(body[0].getBytes());
            ex.close();
        });
        stub.start();
        pointAt("http://localhost:" + stub.getAddress().getPort() + "/");
        homeIntentOf(Robolectric.buildActivity(Splash.class).setup().get());
        // Swapped between runs so the same stub serves the keyless body to the second Splash.
        body[0] = "{}";
        homeIntentOf(Robolectric.buildActivity(Splash.class).setup().get());
        stub.stop(0);
        // Neither body may add an app row.
        assertEquals(0, new DatabaseAdapter(app).getAppdata().size());
    }

    @Test
    public void secondStartPostsThePushIdToTheServer() throws Exception {
        ActivityController<Splash> first = Robolectric.buildActivity(Splash.class).setup();
        homeIntentOf(first.get());
        first.destroy();
        String regId = GCMRegistrar.getRegistrationId(app);
        // After the first start the id exists but is not yet marked as registered on the server.
        assertFalse(regId.isEmpty());
        assertFalse(GCMRegistrar.isRegisteredOnServer(app));

        Robolectric.buildActivity(Splash.class).setup();
        // The second start sends the id; the test waits until GCMRegistrar reports it registered
        // on the server.
        waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
        try (InputStream in = new URL(com.brivanex.drawpaint.Utils.CommonUtilities.ServerUrl + "registrations").openStream()) {
            assertTrue(new Scanner(in).useDelimiter("\\A").next().contains(regId));
        }
    }

    @Test
    public void pushMessageTakesAndReleasesAWakeLock() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // Broadcast with the app's package name as action and a message extra, shaped like an
        // incoming push.
        app.sendBroadcast(new Intent("com.brivanex.drawpaint").putExtra("message", "hello"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The latest wake lock must exist and have been released once the broadcast was handled.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        assertFalse(lock.isHeld());
    }
}
