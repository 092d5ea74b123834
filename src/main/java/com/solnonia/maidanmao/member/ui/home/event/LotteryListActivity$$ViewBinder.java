/*
 * Binds the list screen's recycler and pull-to-refresh container into a LotteryListActivity by id,
 * failing at bind time if either view is missing. unbind sets both fields back to null. initView
 * uses both fields to attach the adapter and the refresh listener, so binding must come first.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class LotteryListActivity$$ViewBinder<T extends LotteryListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.refresh_recycer, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mTJZPullRefresh'");
    target.mTJZPullRefresh = finder.castView(view, R.id.refresh, "field 'mTJZPullRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTJZPullRefresh = null;
  }
}
