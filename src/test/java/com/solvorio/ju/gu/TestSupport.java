/*
 * Shared helpers for the Robolectric tests: one AppServer per JVM with ServiceConfig pointed at
 * it, a main-looper poll for results posted from background threads, and manual starting of
 * recorded intents. Tests call server() in setup or teardown to restore the server URL. They call
 * idleUntil after anything whose result arrives from another thread, and follow() for each
 * activity hop, because Robolectric only records started intents.
 */
package com.solvorio.ju.gu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvorio.ju.gu.common.ServiceConfig;
import com.standin.server.AppServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers shared by the tests: the server stand-in, waiting on background work, following intents. */
public final class TestSupport {
    /**
     * Static, so the first call starts the server and every later test class in the same JVM
     * reuses it.
     */
    private static AppServer server;

    private TestSupport() {
    }

    /** The server stand-in on 127.0.0.1, started once, with the app's setting pointed at it. */
    public static synchronized AppServer server() {
        if (server == null) {
            server = AppServer.start(0);
        }
        // Set on every call, not only when the server starts, so calling server() also undoes a
        // test that changed the URL.
        ServiceConfig.setServerUrl(server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (background threads post their results there). */
    public static void idleUntil(BooleanSupplier condition) {
        // A fixed 10-second deadline. A condition that never holds fails the test rather than
        // hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks due on the main looper before checking the condition, so a condition
            // that is always true returns after exactly one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Sleeps 20 ms so background threads can post their next result before the looper
                // is drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T follow(Intent intent) {
        try {
            // The unchecked cast is only checked where the caller assigns the result, so T must
            // match the intent's component. An intent without a component throws
            // NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            // setup() drives create, start, resume and making the activity visible, as a normal
            // launch would.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
