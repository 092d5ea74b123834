package com.solnonia.maidanmao.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.SplashActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: type, tap a labelled row, open the 我的 tab. */
final class Screens {

    static CatApp app() {
        return (CatApp) RuntimeEnvironment.getApplication();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps a view as a user does, on a drawn screen, and lets the looper run. ButterKnife's click guard turns itself back
     * on by a post that runs only on a drawn screen: a tap before the first frame, or a screen closed before the post
     * ran, would leave every later tap ignored.
     */
    static void click(View v) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !v.isAttachedToWindow(); i++) looper.idleFor(Duration.ofMillis(10));
        v.performClick();
        // the guard's post waits behind the next frame
        looper.idleFor(Duration.ofMillis(50));
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The screen's loading overlay (BaseLoadingActivity / BaseLoadingFragment) has gone: its first reply arrived. */
    static boolean loaded(View root) {
        View status = root.findViewById(R.id.tv_loading_status);
        return status != null && !status.isShown();
    }

    static boolean loaded(Activity a) {
        return loaded(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts on the screen once the next frame has laid it out. */
    static List<String> shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ScreenText.of(a.getWindow().getDecorView());
    }

    /** Taps the view showing this text (or the nearest clickable parent). */
    static void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString().trim()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Some view on the screen shows this text (also below the fold). */
    static boolean has(Activity a, String label) {
        return has(a.getWindow().getDecorView(), label);
    }

    static boolean has(View root, String label) {
        return find(root, label) != null;
    }

    /** The message of the app's message dialog on top, or null when none is showing. */
    static String dialogMessage() {
        Dialog d = ScreenText.showing(MessageInfoDialog.class);
        return d == null ? null : ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Taps the confirm button of the message dialog on top. */
    static void dialogOk() {
        click(ScreenText.showing(MessageInfoDialog.class).findViewById(R.id.action_ok));
    }

    /** The answer to the screen's local arithmetic captcha ("3 + 4 = ?"). */
    static String sum(Activity a, int id) {
        String[] parts = text(a, id).split("[+=]");
        return String.valueOf(Integer.parseInt(parts[0].trim()) + Integer.parseInt(parts[1].trim()));
    }

    /** Logs in through the login screen (remember-me on), as a user does. */
    static void logIn(String account, String pwd) {
        try (ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            type(login.get(), R.id.login_username, account);
            type(login.get(), R.id.login_password, pwd);
            click(login.get(), R.id.btn_login);
            BackendRule.idleUntil(() -> login.get().isFinishing());
        }
    }

    /**
     * The app as a user who logged in earlier with remember-me finds it: Splash logs in again and syncs the regions
     * into the local database, the main screen opens on the 我的 tab, which loads the profile the app keeps (u_data).
     */
    static ActivityController<MainActivity> mineTab(String account, String pwd) {
        logIn(account, pwd);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent[] next = new Intent[1];
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            BackendRule.idleUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
            BackendRule.idleUntil(() -> !new CityDao(app()).queryAll().isEmpty());
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        click(main.get(), R.id.tab_mine);
        BackendRule.idleUntil(() -> !SharedPreferencesUtil.getInstance(app()).getString("u_data").isEmpty());
        return main;
    }

    static ActivityController<MainActivity> mineTab() {
        return mineTab(BackendRule.ACCOUNT, BackendRule.PASSWORD);
    }

    /**
     * Opens a screen that makes its options menu before its first reply comes, as on a phone: the stand-in answers
     * sooner than the first frame here, so it is held (its state lock) until the screen has drawn.
     */
    static <A extends Activity> ActivityController<A> openDrawn(BackendServer server, Class<A> screen, Intent intent) {
        synchronized (server.store) {
            ActivityController<A> c = Robolectric.buildActivity(screen, intent != null ? intent : new Intent(app(), screen)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return c;
        }
    }

    /** Taps a row of the 我的 tab and returns the screen it starts. */
    static Intent mineRow(ActivityController<MainActivity> main, String label) {
        tap(main.get(), label);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(label + " starts nothing", next);
        return next;
    }

    /** Logs in and fetches the profile the app keeps (u_data), as the 我的 tab does, then leaves the main screen. */
    static void logInWithProfile() {
        mineTab().close();
    }

    static void logInWithProfile(String account, String pwd) {
        mineTab(account, pwd).close();
    }

    /** The screen shows each of these texts. */
    static void assertShows(Activity a, String... texts) {
        List<String> shown = shown(a);
        for (String t : texts) assertTrue(t + " not in " + shown, shown.contains(t));
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private Screens() {
    }
}
