/*
 * Connects the user info screen's two row containers and its exit button to the activity. bind
 * looks up each view by id and casts the containers into the target's fields, failing if a view is
 * absent. unbind clears the two fields.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserInfoActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userInfo = (LinearLayout) finder.castView(view, R.id.user_info, "field 'userInfo'");
    view = (View) finder.findRequiredView(source, R.id.user_other_info, "field 'userOtherInfo'");
    target.userOtherInfo = (LinearLayout) finder.castView(view, R.id.user_other_info, "field 'userOtherInfo'");
    // The exit button is looked up only to attach a listener. The debouncing listener ignores
    // further taps until the next frame, then calls userExit on the target.
    view = (View) finder.findRequiredView(source, R.id.user_exit, "method 'userExit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.userExit();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.userInfo = null;
    target.userOtherInfo = null;
  }
}
