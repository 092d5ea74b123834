/*
 * Binds the two views of the list fragment by id. bind looks up each required view in the source,
 * casts it to the field's declared type and assigns it to the target. unbind clears both fields
 * again. The quoted field text labels the failure if a view is missing.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class OfflineHistoryFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinvite.OfflineHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
