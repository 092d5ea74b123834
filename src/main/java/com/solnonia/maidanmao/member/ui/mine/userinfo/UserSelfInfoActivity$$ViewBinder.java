/*
 * Binds the self-introduction text field and the save button from the inflated layout onto the
 * activity, and sends clicks on the save button to its saveUserInfo method. unbind clears both
 * view references.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserSelfInfoActivity$$ViewBinder<T extends UserSelfInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myself_content, "field 'myselfContent'");
    target.myselfContent = finder.castView(view, R.id.myself_content, "field 'myselfContent'");
    // The save button's view is looked up once and then used for both the field and the click
    // listener, so the error description names both.
    view = finder.findRequiredView(source, R.id.save_myself, "field 'saveMyself' and method 'saveUserInfo'");
    target.saveMyself = finder.castView(view, R.id.save_myself, "field 'saveMyself'");
    // The debouncing listener ignores repeated taps that arrive in quick succession, so one tap
    // does not start more than one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.saveUserInfo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.myselfContent = null;
    target.saveMyself = null;
  }
}
