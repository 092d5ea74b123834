/*
 * Binds the list view and pull-refresh layout of the invite detail fragment to its fields by id,
 * casting each required view to the field type. unbind clears both fields. A missing view fails
 * with the quoted field name.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class UserInviteFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinvite.UserInviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.refresh_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.mRefresh = null;
  }
}
