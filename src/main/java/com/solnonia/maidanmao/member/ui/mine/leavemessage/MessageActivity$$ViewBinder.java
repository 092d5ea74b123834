/*
 * Binds MessageActivity's tab layout, view pager and loading frame into its fields through
 * ButterKnife. Binding fails if any of them is missing from the layout. No click handlers are
 * attached, and unbind nulls all three fields.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.R;

public class MessageActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.leavemessage.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by castView into the field's declared type, such as TabLayout for
    // tab_layout.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.loading_frame, "field 'loadingFrame'");
    target.loadingFrame = finder.castView(view, R.id.loading_frame, "field 'loadingFrame'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.loadingFrame = null;
  }
}
