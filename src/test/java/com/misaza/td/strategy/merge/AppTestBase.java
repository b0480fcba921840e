/*
 * Base for the Robolectric tests. A single GameServer double is started once per test JVM on the
 * port of the server.url system property. It is reset before each test, and any launched activity
 * and the EventBus registration are torn down after it. The helpers pump the main looper and sleep
 * so that background threads can finish. They read results from ShadowLog tags and recorded
 * request paths.
 */
package com.misaza.td.strategy.merge;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.console.GameServer;

/**
 * Runs each test against the game-server stand-in at the server.url setting (one server for the
 * whole run) and gives the helpers that wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test in the run; a start failure fails class loading.
     */
    protected static final GameServer SERVER = startServer();

    protected ActivityController<UnityPlayerActivity> controller;

    private static GameServer startServer() {
        try {
            GameServer server = new GameServer();
            // Only the port of server.url is used; the server listens there.
            server.start(URI.create(System.getProperty("server.url")).getPort());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        // Clears answers and recorded requests so counts start at zero in each test.
        SERVER.reset();
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Destroys the activity so its lifecycle work ends before the next test.
            controller.pause().stop().destroy();
        }
        // Each test has a new MyApplication, which registers itself on the process-wide EventBus.
        de.greenrobot.event.EventBus.getDefault().unregister(org.robolectric.RuntimeEnvironment.getApplication());
    }

    protected UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Lets the start-up requests and callbacks finish before the test begins.
        settle();
        return controller.get();
    }

    /** Lets the main looper and the background threads run until nothing new happens. */
    protected static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 5000;
        // Stops after six quiet rounds in a row (about 300 ms), or after 5 s whatever the state.
        while (quiet < 6 && System.currentTimeMillis() < end) {
            int before = ShadowLog.getLogs().size() + SERVER.requests().size();
            ShadowLooper.idleMainLooper();
            sleep(50);
            boolean idle = org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            // A round is quiet only when the main looper is idle and no log line or request was
            // added. Any activity resets the streak to 0.
            quiet = idle && before == ShadowLog.getLogs().size() + SERVER.requests().size() ? quiet + 1 : 0;
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Gives up silently after 5 s; the caller's own assertion reports the failure.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
    }

    protected static void advance(long ms) {
        // Moves the main looper's clock forward, so delayed posts within ms run.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The messages the app sent to Unity, as "object.method arg". */
    protected static List<String> unity() {
        // Built from the log lines under the "Unity" tag.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (okhttp3.mockwebserver.RecordedRequest request : SERVER.requests()) {
            // Each recorded request in arrival order, as the path GameServer.pathOf gives.
            paths.add(GameServer.pathOf(request));
        }
        return paths;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
