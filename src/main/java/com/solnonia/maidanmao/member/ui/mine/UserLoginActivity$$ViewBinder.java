/*
 * Connects UserLoginActivity's annotated fields and click handlers to the views of its layout.
 * bind looks up each required view by id in source and casts it into the matching target field.
 * For the reset-password, register and login views it also installs a DebouncingOnClickListener
 * that forwards to the target method. unbind clears all six fields so the activity stops holding
 * the views, but the click listeners stay attached to them. bind has to run before any of the
 * fields are read.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the field in the error that findRequiredView raises when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.login_username, "field 'loginUsername'");
    target.loginUsername = finder.castView(view, R.id.login_username, "field 'loginUsername'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'resetPassword'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field 'resetPassword'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap opens one screen or starts one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.register_user, "field 'registerUser' and method 'registerUser'");
    target.registerUser = finder.castView(view, R.id.register_user, "field 'registerUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.remember_password, "field 'rememberPassword'");
    target.rememberPassword = finder.castView(view, R.id.remember_password, "field 'rememberPassword'");
  }

  @Override
  public void unbind(T target) {
    target.loginUsername = null;
    target.loginPassword = null;
    target.resetPassword = null;
    target.registerUser = null;
    target.btnLogin = null;
    target.rememberPassword = null;
  }
}
