/*
 * Copies the four views the activity declares into its fields when bound to a view source, and
 * clears those same fields again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

/**
 * Each lookup pairs findRequiredView with castView using the same id and field description, so a
 * missing or wrongly typed view is reported by the field name.
 */
public class ProductListActivtiy$$ViewBinder<T extends ProductListActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    view = finder.findRequiredView(source, R.id.inner_loading, "field 'innerLoading'");
    target.innerLoading = finder.castView(view, R.id.inner_loading, "field 'innerLoading'");
    view = finder.findRequiredView(source, R.id.refresh_layer, "field 'refreshLayer'");
    target.refreshLayer = finder.castView(view, R.id.refresh_layer, "field 'refreshLayer'");
    view = finder.findRequiredView(source, R.id.down_menu, "field 'mDownMenuView'");
    target.mDownMenuView = finder.castView(view, R.id.down_menu, "field 'mDownMenuView'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the activity keeps no view references after
   * unbind.
   */
  @Override
  public void unbind(T target) {
    target.productList = null;
    target.innerLoading = null;
    target.refreshLayer = null;
    target.mDownMenuView = null;
  }
}
