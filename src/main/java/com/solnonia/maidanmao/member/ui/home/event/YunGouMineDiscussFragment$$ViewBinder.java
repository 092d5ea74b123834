/*
 * Binds the recycler and the refresh layout by view id into the fragment's fields, and nulls both
 * fields again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

/**
 * 我的评论列表
 */
public class YunGouMineDiscussFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouMineDiscussFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails if the id is absent from the source; the quoted field name goes into
        // that error, and castView then checks the view's type.
        view = (View) finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
        target.mRecycler = (PullableRecyclerView) finder.castView(view, R.id.recycler, "field 'mRecycler'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fragment must not use either view.
        target.mRecycler = null;
        target.mRefresh = null;
    }
}
