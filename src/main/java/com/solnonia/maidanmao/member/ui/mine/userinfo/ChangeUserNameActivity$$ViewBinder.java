/*
 * Binds the name field and the save button of the user-name screen. The save button gets a
 * debounced click handler that calls the activity's savePhone, and unbind nulls both fields.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangeUserNameActivity$$ViewBinder<T extends ChangeUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.save_name, "field 'saveName' and method 'savePhone'");
    target.saveName = finder.castView(view, R.id.save_name, "field 'saveName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.savePhone();
      }
    });
  }

  /**
   * Only the fields are nulled; the button's click listener is left in place.
   */
  @Override public void unbind(T target) {
    target.userName = null;
    target.saveName = null;
  }
}
