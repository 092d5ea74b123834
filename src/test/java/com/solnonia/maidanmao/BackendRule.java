package com.solnonia.maidanmao;

import android.os.Looper;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on 127.0.0.1 for a test and points the app's one backend setting at it. */
public class BackendRule extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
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
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** Lets pending replies arrive for a while, for checks that something does NOT happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
