/*
 * Binds the two views a StoreDiscussFragment uses by id. bind finds each one in source, fails if
 * it is absent, casts it and stores it in the target's field. unbind clears both fields so the
 * target no longer holds the views.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class StoreDiscussFragment$$ViewBinder<T extends StoreDiscussFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override public void unbind(T target) {
    target.mRefreshRecycer = null;
    target.mRefresh = null;
  }
}
