/*
 * Binds the phone-based password recovery form. bind looks up each input and button by id and
 * casts it into the activity's field. For the send-code, submit and puzzle views it also attaches
 * a click listener that calls the matching activity method. unbind nulls every field that bind
 * set.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.get_mail_code, "field 'getMailCode' and method 'getCode'");
    target.getMailCode = finder.castView(view, R.id.get_mail_code, "field 'getMailCode'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap leads to a single getCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.email_code, "field 'emailCode'");
    target.emailCode = finder.castView(view, R.id.email_code, "field 'emailCode'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.re_new_pwd, "field 'reNewPwd'");
    target.reNewPwd = finder.castView(view, R.id.re_new_pwd, "field 'reNewPwd'");
    // The submit view is both a field and the trigger for the activity's submit method, the same
    // pairing used for the send-code and puzzle views.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_pic, "field 'picturePic' and method 'picturePic'");
    target.picturePic = finder.castView(view, R.id.picture_pic, "field 'picturePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.picturePic();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_code, "field 'mPictureCode'");
    target.mPictureCode = finder.castView(view, R.id.picture_code, "field 'mPictureCode'");
  }

  /**
   * Listeners stay on the views; only the activity's references to them are released.
   */
  @Override public void unbind(T target) {
    target.userPhone = null;
    target.getMailCode = null;
    target.emailCode = null;
    target.newPassword = null;
    target.reNewPwd = null;
    target.submit = null;
    target.picturePic = null;
    target.mPictureCode = null;
  }
}
