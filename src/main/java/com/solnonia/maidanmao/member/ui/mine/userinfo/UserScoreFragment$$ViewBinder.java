/*
 * Binds the score list's RecyclerView and its pull-to-refresh container from the inflated layout
 * into the fragment's fields, failing if either id is absent, and clears both on unbind.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class UserScoreFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinfo.UserScoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the error raised when the view is missing.
    view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = (RecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
