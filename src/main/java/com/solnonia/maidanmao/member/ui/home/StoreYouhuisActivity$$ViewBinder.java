/*
 * Looks up the views with ids refresh_recycer and refresh in the source, fails if either is
 * missing, and casts them into the activity's refreshRecycer and refresh fields. unbind sets both
 * fields back to null so the activity no longer holds the views after teardown.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class StoreYouhuisActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.StoreYouhuisActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
