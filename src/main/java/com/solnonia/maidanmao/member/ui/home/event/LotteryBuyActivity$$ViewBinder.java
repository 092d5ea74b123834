/*
 * Connects the purchase screen's views to a LotteryBuyActivity. bind finds each required view by
 * id in the source, casts it into the matching field and gives the buy button a click handler that
 * calls buy(). unbind sets the same eight fields back to null. The activity's code that reads
 * these fields must run after bind and before unbind, because after unbind every bound field is
 * null.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class LotteryBuyActivity$$ViewBinder<T extends LotteryBuyActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null when the id is missing from the layout; it fails at
    // bind time with the quoted description, so a layout without this view breaks immediately.
    view = finder.findRequiredView(source, R.id.product_image, "field 'mProductImage'");
    target.mProductImage = finder.castView(view, R.id.product_image, "field 'mProductImage'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.product_left, "field 'mProductLeft'");
    target.mProductLeft = finder.castView(view, R.id.product_left, "field 'mProductLeft'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'mProductPrice'");
    target.mProductPrice = finder.castView(view, R.id.product_price, "field 'mProductPrice'");
    view = finder.findRequiredView(source, R.id.total_score, "field 'mTotalScore'");
    target.mTotalScore = finder.castView(view, R.id.total_score, "field 'mTotalScore'");
    view = finder.findRequiredView(source, R.id.buy_count, "field 'mBuyCount'");
    target.mBuyCount = finder.castView(view, R.id.buy_count, "field 'mBuyCount'");
    // to_buy is both a field and the target of a click method, so the description names both uses.
    view = finder.findRequiredView(source, R.id.to_buy, "field 'mToBuy' and method 'buy'");
    target.mToBuy = finder.castView(view, R.id.to_buy, "field 'mToBuy'");
    // The debouncing listener ignores clicks that follow too closely on one that is already being
    // handled, so rapid taps do not each call buy() and submit separate orders.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.buy();
        }
      });
    view = finder.findRequiredView(source, R.id.involve_input_number, "field 'mInvolveNumber'");
    target.mInvolveNumber = finder.castView(view, R.id.involve_input_number, "field 'mInvolveNumber'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.mProductImage = null;
    target.mProductName = null;
    target.mProductLeft = null;
    target.mProductPrice = null;
    target.mTotalScore = null;
    target.mBuyCount = null;
    target.mToBuy = null;
    target.mInvolveNumber = null;
  }
}
