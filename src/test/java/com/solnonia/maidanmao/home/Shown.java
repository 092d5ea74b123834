package com.solnonia.maidanmao.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.ScreenText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the home-area screens show, and the taps a user makes on them. */
final class Shown {

    static List<String> texts(Activity a) {
        return ScreenText.of(a.getWindow().getDecorView());
    }

    static boolean has(Activity a, String text) {
        return texts(a).contains(text);
    }

    /** Waits until the screen shows the text. */
    static void waitFor(Activity a, String text) {
        try {
            BackendRule.idleUntil(() -> has(a, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(a));
        }
    }

    /** Taps the text once the screen shows it. */
    static void tap(Activity a, String text) {
        waitFor(a, text);
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the text and lets the screen lay out what the tap opened. */
    static void tap(View root, String text) {
        ScreenText.click(root, text);
        BackendRule.idleFor(50);
    }

    /** Taps a title of the drop-down menu, then an entry of the menu it opens. */
    static void pick(Activity a, String title, String... entries) {
        tap(a, title);
        for (String entry : entries) tap(a, entry);
    }

    /** The content of the latest pop-up window, once laid out. */
    static View popup() {
        BackendRule.idleFor(50);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ScreenText.of(d.getWindow().getDecorView()).contains(text)) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** The latest dialog's window, once it shows some text. */
    static View dialogView() {
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        BackendRule.idleUntil(() -> !ScreenText.of(window).isEmpty());
        return window;
    }

    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private Shown() {
    }
}
