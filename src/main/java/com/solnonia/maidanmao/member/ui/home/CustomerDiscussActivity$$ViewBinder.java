/*
 * Binds the two required views of a CustomerDiscussActivity layout by id into the activity's
 * fields, casting each to its declared type, and clears both fields again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CustomerDiscussActivity$$ViewBinder<T extends CustomerDiscussActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what ButterKnife puts in the error it raises when the id is
    // missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references lets the activity let go of its views once it is unbound.
    target.mRefreshRecycer = null;
    target.mRefresh = null;
  }
}
