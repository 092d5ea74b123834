package com.solnonia.maidanmao.mine;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnonia.maidanmao.BackendRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finds list rows the way a user does: scrolls the list to each row and reads what it shows. */
final class Rows {

    /** The row view at an adapter position, once scrolled into view and laid out. */
    static View at(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = null;
        for (int tries = 0; holder == null && tries < 20 && position < list.getAdapter().getItemCount(); tries++) {
            list.scrollToPosition(position);
            BackendRule.idleFor(20);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    /** The first row whose texts include the given text; null when no row shows it. */
    static View with(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = at(list, i);
            if (row != null && texts(row).contains(text)) return row;
        }
        return null;
    }

    /** The texts of every row, in list order. */
    static List<List<String>> all(RecyclerView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = at(list, i);
            if (row != null) out.add(texts(row));
        }
        return out;
    }

    /** The texts of the shown TextViews inside a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Runs 100 ms of the app's clock at once: frames, and what clicks post (a ButterKnife click blocks all clicks until
     * the looper has run once more; a screen closed before that would leave them blocked for the next test).
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A click as a user makes it, with the time after it a user's next click needs. */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    private Rows() {
    }
}
