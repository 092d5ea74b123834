/*
 * Wires a WnHistoryFragment's two view fields to their layout views and clears them again. bind
 * looks up refresh_recycer and refresh in the given source and fails if either is absent. It casts
 * each view to its field's type. unbind nulls both fields, so the fragment stops holding the
 * views.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class WnHistoryFragment$$ViewBinder<T extends WnHistoryFragment> implements ButterKnife.ViewBinder<T> {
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
