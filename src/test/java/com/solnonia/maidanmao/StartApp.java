/*
 * Runs an app start as one JUnit test, which main launches through JUnitCore and turns into an
 * exit status of 0 or 1. The test stores the seeded login unless start.account is none, grants
 * coarse location, starts SplashActivity and waits for the activity it starts next. It prints that
 * target, the user id held by the application and the city count in the local database. It then
 * builds MainActivity with Splash's intent and prints the texts visible on screen.
 */
package com.solnonia.maidanmao;

import android.Manifest;
import android.content.Intent;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the app from SplashActivity under Robolectric
 * with the seeded account stored as a remembered login (-Dstart.account=none: no stored account), lets it reach
 * MainActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        // Each failure's stack trace is printed, because the exit status alone does not say what
        // failed.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        System.out.println("backend stand-in: " + backend.server.baseUrl());
        if (!"none".equals(System.getProperty("start.account"))) {
            SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
            prefs.putString("username", BackendRule.ACCOUNT);
            prefs.putString("password", BackendRule.PASSWORD);
        }
        // the user grants the location permission Splash asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        BackendRule.idleUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        // The looper runs one more second before the application state is read.
        BackendRule.idleFor(1000);
        CatApp app = (CatApp) RuntimeEnvironment.getApplication();
        System.out.println("splash -> " + next[0].getComponent().getShortClassName()
                + "; logged in as user " + (app.getUserID().isEmpty() ? "(none)" : app.getUserID())
                + "; regions in local database: " + new CityDao(app).queryAll().size());

        // MainActivity is built with the intent Splash started, so any extras Splash put there
        // reach the main screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        BackendRule.idleFor(3000);
        System.out.println("---- " + main.get().getClass().getSimpleName() + " shows ----");
        for (String text : ScreenText.of(main.get().getWindow().getDecorView())) System.out.println(text);
    }
}
