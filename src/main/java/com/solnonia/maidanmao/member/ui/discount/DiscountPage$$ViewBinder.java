/*
 * Copies the four ButterKnife-bound view fields of a DiscountPage out of an inflated layout and
 * clears them again. bind looks up each id with a required lookup and casts the view to the
 * field's type, so a layout lacking one of these ids fails at bind time. unbind nulls the same
 * four fields so the page keeps no view references after teardown.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class DiscountPage$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.discount.DiscountPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = (RecyclerView) finder.castView(view, R.id.product_list, "field 'productList'");
    view = (View) finder.findRequiredView(source, R.id.inner_loading, "field 'innerLoading'");
    target.innerLoading = (LoadingFrame) finder.castView(view, R.id.inner_loading, "field 'innerLoading'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layer, "field 'refreshLayer'");
    target.refreshLayer = (TJZPullRefresh) finder.castView(view, R.id.refresh_layer, "field 'refreshLayer'");
    view = (View) finder.findRequiredView(source, R.id.down_menu, "field 'mDownMenuView'");
    target.mDownMenuView = (DownMenuView) finder.castView(view, R.id.down_menu, "field 'mDownMenuView'");
  }

  @Override
  public void unbind(T target) {
    // Must clear exactly the fields bind sets, or a view would stay referenced after unbinding.
    target.productList = null;
    target.innerLoading = null;
    target.refreshLayer = null;
    target.mDownMenuView = null;
  }
}
