/*
 * Binds DiscountActivity's five view fields (tab bar, pager, code image, bottom sheet and sheet
 * title) to views found by id in the source, and nulls all of them on unbind.
 */
package com.solnonia.maidanmao.member.ui.mine.discount;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class DiscountActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.discount.DiscountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is set by a find-then-cast pair: findRequiredView fails with the quoted field
    // description when the id is missing, and castView returns the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.coupon_code, "field 'couponCode'");
    target.couponCode = finder.castView(view, R.id.coupon_code, "field 'couponCode'");
    view = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    target.bottomSheet = finder.castView(view, R.id.bottom_sheet, "field 'bottomSheet'");
    view = finder.findRequiredView(source, R.id.sheet_title, "field 'sheetTitle'");
    target.sheetTitle = finder.castView(view, R.id.sheet_title, "field 'sheetTitle'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.couponCode = null;
    target.bottomSheet = null;
    target.sheetTitle = null;
  }
}
