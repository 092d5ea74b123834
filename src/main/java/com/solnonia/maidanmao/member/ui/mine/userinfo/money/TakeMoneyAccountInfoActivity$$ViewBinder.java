/*
 * Connects the views in TakeMoneyAccountInfoActivity's layout to its fields and click handlers.
 * bind looks up each view by id in source through the Finder, casts it to the field's type and
 * stores it on the target. For clickable views it also sets a DebouncingOnClickListener that calls
 * the matching method on the target. unbind clears the same view fields, so the target stops
 * holding the views. The description strings passed to the Finder name the field or method that
 * needs each id, and ButterKnife uses them in the error it raises when a required view is missing.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

/**
 * Typed on T so the binding also fits subclasses of the activity; T's bound fields and click
 * methods must be visible from this package.
 */
public class TakeMoneyAccountInfoActivity$$ViewBinder<T extends TakeMoneyAccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the listener classes below can call back into it. The local view is reused
   * for each id, so a listener is attached to the same instance that was just stored in the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
    target.accountName = finder.castView(view, R.id.account_name, "field 'accountName'");
    view = finder.findRequiredView(source, R.id.account_number, "field 'accountNumber'");
    target.accountNumber = finder.castView(view, R.id.account_number, "field 'accountNumber'");
    view = finder.findRequiredView(source, R.id.account_user_name, "field 'accountUserName'");
    target.accountUserName = finder.castView(view, R.id.account_user_name, "field 'accountUserName'");
    view = finder.findRequiredView(source, R.id.alipy_account, "field 'alipyAccount'");
    target.alipyAccount = finder.castView(view, R.id.alipy_account, "field 'alipyAccount'");
    view = finder.findRequiredView(source, R.id.alipy_account_user, "field 'alipyAccountUser'");
    target.alipyAccountUser = finder.castView(view, R.id.alipy_account_user, "field 'alipyAccountUser'");
    // submit_require is both stored in a field and made clickable; its listener calls submit
    // directly.
    view = finder.findRequiredView(source, R.id.submit_require, "field 'submitRequire' and method 'submit'");
    target.submitRequire = finder.castView(view, R.id.submit_require, "field 'submitRequire'");
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.bank_name_array, "field 'bankNameArray'");
    target.bankNameArray = finder.castView(view, R.id.bank_name_array, "field 'bankNameArray'");
    view = finder.findRequiredView(source, R.id.bank_array_layer, "field 'bankArrayLayer'");
    target.bankArrayLayer = finder.castView(view, R.id.bank_array_layer, "field 'bankArrayLayer'");
    view = finder.findRequiredView(source, R.id.account_zhname, "field 'accountZhname'");
    target.accountZhname = finder.castView(view, R.id.account_zhname, "field 'accountZhname'");
    view = finder.findRequiredView(source, R.id.picture_pic, "field 'picturePic' and method 'picturePic'");
    target.picturePic = finder.castView(view, R.id.picture_pic, "field 'picturePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.picturePic();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_code, "field 'mPictureCode'");
    target.mPictureCode = finder.castView(view, R.id.picture_code, "field 'mPictureCode'");
    view = finder.findRequiredView(source, R.id.get_mail_code, "field 'getMailCode' and method 'getCode'");
    target.getMailCode = finder.castView(view, R.id.get_mail_code, "field 'getMailCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.email_code, "field 'emailCode'");
    target.emailCode = finder.castView(view, R.id.email_code, "field 'emailCode'");
    view = finder.findRequiredView(source, R.id.btn_bank, "field 'btnBank' and method 'bank'");
    target.btnBank = finder.castView(view, R.id.btn_bank, "field 'btnBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bank();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_alipy, "field 'btnAlipy' and method 'alipy'");
    target.btnAlipy = finder.castView(view, R.id.btn_alipy, "field 'btnAlipy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.alipy();
      }
    });
    // The submit view gets only a click handler and no field, so unbind has nothing to clear for
    // it. Its handler, doSubmit, ends in the same submit method as submit_require.
    view = finder.findRequiredView(source, R.id.submit, "method 'doSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doSubmit();
      }
    });
  }

  /**
   * Clears every field that bind set, in the same order. The click listeners stay on the views and
   * still reference target.
   */
  @Override public void unbind(T target) {
    target.tips = null;
    target.accountName = null;
    target.accountNumber = null;
    target.accountUserName = null;
    target.alipyAccount = null;
    target.alipyAccountUser = null;
    target.submitRequire = null;
    target.bankNameArray = null;
    target.bankArrayLayer = null;
    target.accountZhname = null;
    target.picturePic = null;
    target.mPictureCode = null;
    target.getMailCode = null;
    target.userPhone = null;
    target.emailCode = null;
    target.btnBank = null;
    target.btnAlipy = null;
  }
}
