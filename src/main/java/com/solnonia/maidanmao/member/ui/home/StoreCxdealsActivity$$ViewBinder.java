/*
 * Wires the two pull-to-refresh views of StoreCxdealsActivity into its fields and releases them
 * again. bind looks up each id as a required view and casts it to the field's type, so a missing
 * or mistyped view fails at bind time and is not left as a null field.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class StoreCxdealsActivity$$ViewBinder<T extends StoreCxdealsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
        target.refreshRecycer = (RecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding nulls both fields so the activity stops holding the views.
        target.refreshRecycer = null;
        target.refresh = null;
    }
}
