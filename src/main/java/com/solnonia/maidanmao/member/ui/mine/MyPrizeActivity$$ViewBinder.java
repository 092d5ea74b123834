/*
 * Attaches the prize list screen's recycler view and pull-refresh container to the activity's
 * fields by their layout ids. A missing id makes bind fail with the quoted field description.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class MyPrizeActivity$$ViewBinder<T extends MyPrizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Clearing both fields drops the activity's hold on the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
