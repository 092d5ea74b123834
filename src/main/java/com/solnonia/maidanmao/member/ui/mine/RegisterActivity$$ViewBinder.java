/*
 * Wires the registration screen's widgets and click handlers into a RegisterActivity instance, and
 * clears those references again. bind must run after the activity's layout is set, because every
 * lookup goes through the finder against the source view tree; unbind sets each of the same
 * fifteen fields back to null. Four of the widgets also get click listeners that call straight
 * back into the activity: the register button, the video replay icon, the send-code button and the
 * arithmetic challenge label.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each widget is found by its resource id with findRequiredView and then cast to the field's
   * declared type; the quoted description only appears in the error raised when an id is missing
   * or the view has the wrong type, so a layout change that drops one of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_password, "field 'userPassword'");
    target.userPassword = finder.castView(view, R.id.user_password, "field 'userPassword'");
    view = finder.findRequiredView(source, R.id.re_password, "field 'rePassword'");
    target.rePassword = finder.castView(view, R.id.re_password, "field 'rePassword'");
    view = finder.findRequiredView(source, R.id.recommond_person, "field 'recommondPerson'");
    target.recommondPerson = finder.castView(view, R.id.recommond_person, "field 'recommondPerson'");
    view = finder.findRequiredView(source, R.id.user_card_number, "field 'userCardNumber'");
    target.userCardNumber = finder.castView(view, R.id.user_card_number, "field 'userCardNumber'");
    view = finder.findRequiredView(source, R.id.quota_number, "field 'quotaNumber'");
    target.quotaNumber = finder.castView(view, R.id.quota_number, "field 'quotaNumber'");
    // This view fills a field and also triggers registerNow(); the debouncing listener drops a
    // repeat tap that comes before the previous one has been handled, so a double tap does not
    // send two registrations.
    view = finder.findRequiredView(source, R.id.register_now, "field 'registerNow' and method 'registerNow'");
    target.registerNow = finder.castView(view, R.id.register_now, "field 'registerNow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.registerNow();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_type, "field 'chooseType'");
    target.chooseType = finder.castView(view, R.id.choose_type, "field 'chooseType'");
    view = finder.findRequiredView(source, R.id.edu_choose, "field 'eduChoose'");
    target.eduChoose = finder.castView(view, R.id.edu_choose, "field 'eduChoose'");
    view = finder.findRequiredView(source, R.id.surface, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surface, "field 'surfaceView'");
    // Unlike the other three handlers, click receives the tapped view, matching the signature of
    // RegisterActivity.click(View).
    view = finder.findRequiredView(source, R.id.replay, "field 'replay' and method 'click'");
    target.replay = finder.castView(view, R.id.replay, "field 'replay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_mail_code, "field 'mGetMailCode' and method 'getCode'");
    target.mGetMailCode = finder.castView(view, R.id.get_mail_code, "field 'mGetMailCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.picture_pic, "field 'picturePic' and method 'picturePic'");
    target.picturePic = finder.castView(view, R.id.picture_pic, "field 'picturePic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.picturePic();
        }
      });
    view = finder.findRequiredView(source, R.id.email_code, "field 'mEmailCode'");
    target.mEmailCode = finder.castView(view, R.id.email_code, "field 'mEmailCode'");
    view = finder.findRequiredView(source, R.id.picture_code, "field 'mPictureCode'");
    target.mPictureCode = finder.castView(view, R.id.picture_code, "field 'mPictureCode'");
  }

  /**
   * The fields nulled here are the same fifteen that bind assigns, so the activity holds no view
   * references after unbinding; adding a bound field means adding it to both methods.
   */
  @Override public void unbind(T target) {
    target.userPhone = null;
    target.userPassword = null;
    target.rePassword = null;
    target.recommondPerson = null;
    target.userCardNumber = null;
    target.quotaNumber = null;
    target.registerNow = null;
    target.chooseType = null;
    target.eduChoose = null;
    target.surfaceView = null;
    target.replay = null;
    target.mGetMailCode = null;
    target.picturePic = null;
    target.mEmailCode = null;
    target.mPictureCode = null;
  }
}
