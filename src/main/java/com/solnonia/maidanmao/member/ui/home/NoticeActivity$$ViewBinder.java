/*
 * Binds the two views of a NoticeActivity: the pullable recycler list and the pull-to-refresh
 * container that wraps it. Each view is looked up by id with findRequiredView and cast to the
 * field's declared type.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Clears both references so the activity no longer holds the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
