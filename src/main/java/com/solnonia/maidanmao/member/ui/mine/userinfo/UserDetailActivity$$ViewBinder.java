/*
 * Assigns the views with ids user_base_info and user_other_info, found through the ButterKnife
 * finder and cast to the field types, to UserDetailActivity's userBaseInfo and userOtherInfo;
 * unbind sets both back to null.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class UserDetailActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinfo.UserDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name.
    view = finder.findRequiredView(source, R.id.user_base_info, "field 'userBaseInfo'");
    target.userBaseInfo = finder.castView(view, R.id.user_base_info, "field 'userBaseInfo'");
    view = finder.findRequiredView(source, R.id.user_other_info, "field 'userOtherInfo'");
    target.userOtherInfo = finder.castView(view, R.id.user_other_info, "field 'userOtherInfo'");
  }

  @Override public void unbind(T target) {
    target.userBaseInfo = null;
    target.userOtherInfo = null;
  }
}
