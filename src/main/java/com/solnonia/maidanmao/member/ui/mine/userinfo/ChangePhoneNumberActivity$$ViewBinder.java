/*
 * Binds the phone-change screen's views into the activity's fields by id. It also attaches
 * debounced click handlers on three of them, which call getCode, savePhone and picturePic. The
 * unbind method clears the same seven fields that bind fills.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangePhoneNumberActivity$$ViewBinder<T extends ChangePhoneNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the inflated layout, and
    // the description string goes into that error message.
    view = finder.findRequiredView(source, R.id.get_mail_code, "field 'getMailCode' and method 'getCode'");
    target.getMailCode = finder.castView(view, R.id.get_mail_code, "field 'getMailCode'");
    // The debouncing listener ignores rapid repeat taps, so one quick double tap does not start
    // two SMS requests or two countdowns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.email_code, "field 'emailCode'");
    target.emailCode = finder.castView(view, R.id.email_code, "field 'emailCode'");
    view = finder.findRequiredView(source, R.id.new_phone_number, "field 'newPhoneNumber'");
    target.newPhoneNumber = finder.castView(view, R.id.new_phone_number, "field 'newPhoneNumber'");
    // The submit view gets both a field and the savePhone click handler.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'savePhone'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.savePhone();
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
   * Only the fields are nulled here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.getMailCode = null;
    target.userPhone = null;
    target.emailCode = null;
    target.newPhoneNumber = null;
    target.submit = null;
    target.picturePic = null;
    target.mPictureCode = null;
  }
}
