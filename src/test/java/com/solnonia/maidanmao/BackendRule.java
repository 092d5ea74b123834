package com.solnonia.maidanmao;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import android.widget.EditText;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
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
        clicksOn();
        server = BackendServer.start(0);
        System.setProperty(TagOkHttpClient.BACKEND_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(TagOkHttpClient.BACKEND_PROPERTY);
        server.stop();
    }

    /** A date of the seed as the stand-in wrote it from its offsets ({day:N}, {min:N}: see Store). */
    public String seed(String text) {
        return server.store.dated(text);
    }

    /** The seeded account (stubs/data/seed.json). */
    public static final String ACCOUNT = "13800000001", PASSWORD = "123456";

    /** Logs the seeded account in through the login screen, as a user does; returns once the app holds the user. */
    public static void logIn() {
        try (ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            UserLoginActivity activity = login.get();
            ((EditText) activity.findViewById(R.id.login_username)).setText(ACCOUNT);
            ((EditText) activity.findViewById(R.id.login_password)).setText(PASSWORD);
            activity.findViewById(R.id.btn_login).performClick();
            idleUntil(() -> !((CatApp) activity.getApplication()).getUserID().isEmpty());
            // let the screen draw, so ButterKnife turns clicks back on before it closes
            idleFor(100);
        }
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

    /**
     * The intent that the system hands back when it recreates a screen after killing the process:
     * parcelled and read again. The screen's static field, which the process held, is cleared.
     */
    public static Intent afterProcessDeath(Intent intent, Class<?> screen, String staticField) throws Exception {
        Field field = screen.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent restored = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return restored;
    }

    /** Lets pending replies arrive for a while, for checks that something does NOT happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * ButterKnife ignores clicks until its re-enable post runs after the next frame; a screen closed
     * before that post ran would leave the static switch off for every later click.
     */
    private static void clicksOn() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 10 ms of the app's clock and about as much real time, for replies from the server's threads. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        clicksOn();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
