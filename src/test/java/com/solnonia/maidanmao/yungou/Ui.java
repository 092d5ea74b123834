package com.solnonia.maidanmao.yungou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.ScreenText;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the cloud-purchase and chest tests do on the app's screens: read the texts shown, find and click a row, follow a started screen. */
final class Ui {

    static List<String> texts(Activity activity) {
        return ScreenText.of(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        BackendRule.idleFor(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return textsIn(dialog.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews inside root, also those scrolled out of the window. */
    static List<String> textsIn(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** True when some text shown on the screen contains the part. */
    static boolean shows(Activity activity, String part) {
        return contains(texts(activity), part);
    }

    static boolean contains(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) return true;
        }
        return false;
    }

    /** The shown TextView whose text contains the part. */
    static TextView textView(View root, String part) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list (a direct child of the RecyclerView) that shows the part, scrolling the list to it. */
    static View row(RecyclerView list, String part) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textView(list.getChildAt(i), part) != null) return list.getChildAt(i);
            }
            list.scrollToPosition(position);
            BackendRule.idleFor(20);
        }
        throw new AssertionError("no row shows " + part);
    }

    /** The texts of every row of the list, scrolling through it. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            final int shown = position;
            BackendRule.idleUntil(() -> list.getLayoutManager().findViewByPosition(shown) != null);
            out.addAll(textsIn(list.getLayoutManager().findViewByPosition(position)));
        }
        return out;
    }

    /** Scrolls the list to the end and lays it out again. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BackendRule.idleFor(100);
    }

    /** Selects the tab of a pager's tab strip; the pager scrolls to its page as frames are drawn. */
    static void selectPage(TabLayout tabs, ViewPager pager, int index) {
        tabs.getTabAt(index).select();
        for (int i = 0; i < 60; i++) {
            BackendRule.idleFor(10);
            pager.computeScroll();
        }
    }

    /** Taps the shown word inside root as a finger would: the touch goes to the window, which hands it to the view under the word. */
    static void tap(View root, String word) {
        View label = word(root, word);
        assertNotNull("no word " + word, label);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        BackendRule.idleFor(50);
    }

    private static View word(View view, String word) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(word)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = word(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen the activity started last. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private Ui() {
    }
}
