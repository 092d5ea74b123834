/*
 * Binds the refresh layout and its recycler by view id into the fragment's fields, and nulls both
 * fields again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

/**
 * 参与记录
 */
public class YunGouMineInvolveFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouMineInvolveFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails if the id is absent from the source; the quoted field name goes into
        // that error, and castView then checks the view's type.
        view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        target.mRefreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fragment must not use either view.
        target.mRefreshRecycer = null;
        target.mRefresh = null;
    }
}
