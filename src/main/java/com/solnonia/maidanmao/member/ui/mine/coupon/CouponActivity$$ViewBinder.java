/*
 * Connects CouponActivity's four view fields to views looked up by id in the given source, and
 * clears them again on unbind, using ButterKnife's Finder for both the lookup and the typed cast.
 */
package com.solnonia.maidanmao.member.ui.mine.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class CouponActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.coupon.CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is set by a find-then-cast pair: findRequiredView fails with the quoted field
    // description when the id is absent, and castView returns the view as the field's declared
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.coupon_code, "field 'couponCode'");
    target.couponCode = finder.castView(view, R.id.coupon_code, "field 'couponCode'");
    view = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.bottomSheet = finder.castView(view, R.id.bottom_sheet, "field 'bottomSheet'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.couponCode = null;
    target.bottomSheet = null;
  }
}
