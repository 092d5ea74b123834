/*
 * Wires a TakeMoneyActivity's view fields to views found in a source by resource ID, and clears
 * those fields again. bind looks up each required view, casts it to the field's type and stores it
 * on the target. The submit view also gets a debounced click listener that calls the target's
 * submitApply. unbind nulls every field that bind set, so the target stops holding the views.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class TakeMoneyActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The description passed with each ID names the field,
    // so a missing or wrongly typed view is reported against that field.
    View view;
    view = finder.findRequiredView(source, R.id.account_name, "field 'accountName'");
    target.accountName = finder.castView(view, R.id.account_name, "field 'accountName'");
    view = finder.findRequiredView(source, R.id.account_number, "field 'accountNumber'");
    target.accountNumber = finder.castView(view, R.id.account_number, "field 'accountNumber'");
    view = finder.findRequiredView(source, R.id.account_user_name, "field 'accountUserName'");
    target.accountUserName = finder.castView(view, R.id.account_user_name, "field 'accountUserName'");
    view = finder.findRequiredView(source, R.id.take_money_number, "field 'takeMoneyNumber'");
    target.takeMoneyNumber = finder.castView(view, R.id.take_money_number, "field 'takeMoneyNumber'");
    // This description names both the field and the click method because one view serves both.
    view = finder.findRequiredView(source, R.id.submit_require, "field 'submitRequire' and method 'submitApply'");
    target.submitRequire = finder.castView(view, R.id.submit_require, "field 'submitRequire'");
    // The listener is set on the looked-up view rather than the cast field. The debouncing
    // listener forwards to doClick only when the tap is not a rapid repeat, so a double tap does
    // not submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
            android.view.View p0
        ) {
          target.submitApply();
        }
      });
    view = finder.findRequiredView(source, R.id.money_left, "field 'moneyLeft'");
    target.moneyLeft = finder.castView(view, R.id.money_left, "field 'moneyLeft'");
    view = finder.findRequiredView(source, R.id.level_id, "field 'levelId'");
    target.levelId = finder.castView(view, R.id.level_id, "field 'levelId'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.alipy_account, "field 'alipyAccount'");
    target.alipyAccount = finder.castView(view, R.id.alipy_account, "field 'alipyAccount'");
    view = finder.findRequiredView(source, R.id.choose_type, "field 'chooseType'");
    target.chooseType = finder.castView(view, R.id.choose_type, "field 'chooseType'");
  }

  /**
   * Clears the same twelve fields that bind assigned; the click listener on the submit view is not
   * removed here.
   */
  @Override
  public void unbind(T target) {
    target.accountName = null;
    target.accountNumber = null;
    target.accountUserName = null;
    target.takeMoneyNumber = null;
    target.submitRequire = null;
    target.moneyLeft = null;
    target.levelId = null;
    target.group = null;
    target.discount = null;
    target.tips = null;
    target.alipyAccount = null;
    target.chooseType = null;
  }
}
