/*
 * Finds the two required views by id in the layout source, casts each to its declared type and
 * assigns it to the matching activity field. unbind sets both fields back to null so the activity
 * no longer holds the views.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CxOrderActivity$$ViewBinder<T extends CxOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = finder.<PullableRecyclerView>castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.<TJZPullRefresh>castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshRecycer = null;
    target.mRefresh = null;
  }
}
