/*
 * Finds refresh_recycer and refresh in the source, casts them to PullableRecyclerView and
 * TJZPullRefresh, and stores them in the activity's refreshRecycer and refresh fields. Both
 * lookups are required. unbind clears both fields back to null.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CludInvolvedActivity$$ViewBinder<T extends CludInvolvedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
        target.refreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {
        target.refreshRecycer = null;
        target.refresh = null;
    }
}
