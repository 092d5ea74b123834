package com.solnonia.maidanmao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

/** The texts a user sees on a screen: the text of every shown TextView inside the window, in layout order. */
public final class ScreenText {

    public static List<String> of(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks what a user taps to reach the text: the nearest clickable view holding the shown text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no shown text \"" + text + "\" in " + of(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Waits for a first page of ten rows or more in the screen's refresh_recycer, pulls up to load
     * more, and returns how many rows the next reply added.
     */
    public static int rowsAddedByPullUp(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_recycer);
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() >= 10);
        int firstPage = list.getAdapter().getItemCount();
        ((PullToRefreshLayout.OnRefreshListener) screen).onLoadMore((PullToRefreshLayout) screen.findViewById(R.id.refresh));
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        return list.getAdapter().getItemCount() - firstPage;
    }

    /** Runs the app until the screen shows the text. */
    public static void waitFor(View root, String text) {
        try {
            BackendRule.idleUntil(() -> of(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + of(root));
        }
    }

    /** A tap on a view; the app's click guard lets the next tap through once the looper has run. */
    public static void click(View view) {
        view.performClick();
        BackendRule.idleFor(50);
    }

    /** Taps what a user sees as this text: the topmost shown view with it, or the nearest parent that takes the tap. */
    public static void tap(View root, String text) {
        waitFor(root, text);
        View view = topmost(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // pop-up lists take taps once they have slid in
        BackendRule.idleFor(400);
    }

    private static View topmost(View view, String text) {
        if (!view.isShown()) return null;
        View found = null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inChild = topmost(group.getChildAt(i), text);
                if (inChild != null) found = inChild;
            }
        }
        if (found == null && view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getGlobalVisibleRect(new Rect())) {
            found = view;
        }
        return found;
    }

    /** The latest dialog of the type that is showing, or null: the home page's ad or update offer may open over another. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        }
        return null;
    }

    /** Runs the app until a dialog of the type has shown and closed again: the home page's city switch ("正在切换城市"). */
    public static void waitClosed(Class<? extends Dialog> type) {
        BackendRule.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && !d.isShowing()));
    }

    private static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private ScreenText() {
    }
}
