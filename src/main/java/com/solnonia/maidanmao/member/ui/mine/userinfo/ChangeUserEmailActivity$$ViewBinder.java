/*
 * Binds the email field and the save button of the email screen. The save button gets a debounced
 * handler that calls the activity's savePhone, and unbind clears both fields.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangeUserEmailActivity$$ViewBinder<T extends ChangeUserEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'userEmail'");
    target.userEmail = finder.castView(view, R.id.user_email, "field 'userEmail'");
    view = finder.findRequiredView(source, R.id.save_email, "field 'saveEmail' and method 'savePhone'");
    target.saveEmail = finder.castView(view, R.id.save_email, "field 'saveEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.savePhone();
      }
    });
  }

  /**
   * Only the two fields are cleared; the save button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.userEmail = null;
    target.saveEmail = null;
  }
}
