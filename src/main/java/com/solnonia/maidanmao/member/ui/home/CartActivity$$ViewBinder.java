/*
 * Connects CartActivity's annotated fields to views in the given source. bind finds each required
 * view by id, casts it to the field's type and stores it on the target. unbind sets the same four
 * fields back to null. The to_pay view also gets a debouncing click listener, so quick repeated
 * taps lead to one call of the activity's toPay method.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CartActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.CartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_list, "field 'carList'");
    target.carList = finder.castView(view, R.id.car_list, "field 'carList'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_price, "field 'totalPrice'");
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.to_pay, "field 'toPay' and method 'toPay'");
    target.toPay = finder.castView(view, R.id.to_pay, "field 'toPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toPay();
        }
      });
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override public void unbind(T target) {
    target.carList = null;
    target.totalPrice = null;
    target.toPay = null;
    target.mRefresh = null;
  }
}
