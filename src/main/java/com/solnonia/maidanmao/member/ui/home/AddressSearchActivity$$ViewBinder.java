/*
 * Looks up the pull-to-refresh layout and the recycler list by id and stores them on the
 * activity's refresh and businessList fields. Both lookups are required, so a missing id fails
 * during binding. unbind clears the two fields again.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class AddressSearchActivity$$ViewBinder<T extends AddressSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'businessList'");
    target.businessList = finder.castView(view, R.id.refresh_recycer, "field 'businessList'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.businessList = null;
    target.refresh = null;
  }
}
