/*
 * Finds the five views MyEventActivity uses (tabs, pager, code image, bottom sheet and sheet
 * title) by id in the given source and stores each one cast to its field's type. Unbind nulls all
 * five again, so the activity no longer holds the views.
 */
package com.solnonia.maidanmao.member.ui.mine.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class MyEventActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.event.MyEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes ButterKnife fail here, with the quoted field
    // name in its message.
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
    // Clears the same five fields that bind assigns.
    target.tabLayout = null;
    target.viewPager = null;
    target.couponCode = null;
    target.bottomSheet = null;
    target.sheetTitle = null;
  }
}
