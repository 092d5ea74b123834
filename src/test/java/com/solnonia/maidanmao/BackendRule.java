package com.solnonia.maidanmao;

import android.os.Looper;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on 127.0.0.1 for a test and points the app's one backend setting at it. */
public class BackendRule extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Frames run only as the clock moves: the app's endless animations (the notice ticker)
        // would otherwise keep the looper busy and race the clock ahead.
        ShadowChoreographer.setPaused(true);
        server = BackendServer.start(0);
        System.setProperty(TagOkHttpClient.BACKEND_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(TagOkHttpClient.BACKEND_PROPERTY);
        server.stop();
    }

    /** Runs the main looper (where the app's replies land) until the condition holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        boolean reached;
        while (!(reached = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            step();
        }
        assertTrue("condition not reached in 10 s", reached);
    }

    /** Lets pending replies arrive for a while, for checks that something does NOT happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** 10 ms of the app's clock and about as much real time, for replies from the server's threads. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
