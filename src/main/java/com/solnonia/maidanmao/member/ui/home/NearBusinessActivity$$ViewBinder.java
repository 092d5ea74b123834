/*
 * Connects NearBusinessActivity's four view fields, the list, inner loading frame, refresh layout
 * and drop-down menu, to views in a layout. bind finds, casts and assigns each one from source;
 * unbind sets all four back to null, after which the activity should not use them.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class NearBusinessActivity$$ViewBinder<T extends NearBusinessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the field.
    view = finder.findRequiredView(source, R.id.business_list, "field 'businessList'");
    target.businessList = finder.castView(view, R.id.business_list, "field 'businessList'");
    view = finder.findRequiredView(source, R.id.loading_frag, "field 'innerLoading'");
    target.innerLoading = finder.castView(view, R.id.loading_frag, "field 'innerLoading'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.down_menu, "field 'mDownMenuView'");
    target.mDownMenuView = finder.castView(view, R.id.down_menu, "field 'mDownMenuView'");
  }

  @Override public void unbind(T target) {
    target.businessList = null;
    target.innerLoading = null;
    target.refresh = null;
    target.mDownMenuView = null;
  }
}
