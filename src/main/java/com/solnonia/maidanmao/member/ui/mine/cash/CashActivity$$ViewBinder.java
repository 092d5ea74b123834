/*
 * Binds CashActivity's four view fields to tab_layout, view_pager, coupon_code and bottom_sheet in
 * the given source, and releases them on unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time instead of leaving a field null. Each view is cast to its
 * field's declared type.
 */
package com.solnonia.maidanmao.member.ui.mine.cash;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class CashActivity$$ViewBinder<T extends CashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the bound views.
    target.tabLayout = null;
    target.viewPager = null;
    target.couponCode = null;
    target.bottomSheet = null;
  }
}
