/*
 * Binds a ChangePasswordActivity's three password fields and its submit button to its fields by
 * id; each lookup fails if the view is missing from source. The button also gets ButterKnife's
 * debouncing click listener, which calls changePassword, so the activity needs no listener of its
 * own. unbind clears the four field references.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.old_pwd, "field 'oldPwd'");
    target.oldPwd = finder.castView(view, R.id.old_pwd, "field 'oldPwd'");
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.new_pwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.re_new_pwd, "field 'reNewPwd'");
    target.reNewPwd = finder.castView(view, R.id.re_new_pwd, "field 'reNewPwd'");
    view = finder.findRequiredView(source, R.id.btn_change_password, "field 'btnChangePassword' and method 'changePassword'");
    target.btnChangePassword = finder.castView(view, R.id.btn_change_password, "field 'btnChangePassword'");
    // The listener is set on the found view itself, so it stays on the button after unbind clears
    // the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changePassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldPwd = null;
    target.newPwd = null;
    target.reNewPwd = null;
    target.btnChangePassword = null;
  }
}
