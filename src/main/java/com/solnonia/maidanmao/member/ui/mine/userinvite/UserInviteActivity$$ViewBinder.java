/*
 * Binds the loading frame, tab layout and view pager of the invite screen to the target's fields
 * by id, casting each found view to its field type. findRequiredView fails with the quoted field
 * name when a view is absent. unbind sets all three fields back to null so the target no longer
 * holds the views.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.R;

public class UserInviteActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinvite.UserInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_frame, "field 'loadingFrame'");
    target.loadingFrame = finder.castView(view, R.id.loading_frame, "field 'loadingFrame'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.loadingFrame = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
