/*
 * Looks up the three views the fragment needs by resource id in the given source and stores them,
 * cast to their field types, in the fragment's fields. unbind clears the same three fields.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CXFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.CXFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so a layout without one of these views fails
    // at bind time rather than leaving a field null. The quoted text names the field in that
    // failure.
    view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = (View) finder.findRequiredView(source, R.id.down_menu, "field 'mDownMenuView'");
    target.mDownMenuView = (DownMenuView) finder.castView(view, R.id.down_menu, "field 'mDownMenuView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views once the binding ends.
    target.mRefreshRecycer = null;
    target.mRefresh = null;
    target.mDownMenuView = null;
  }
}
