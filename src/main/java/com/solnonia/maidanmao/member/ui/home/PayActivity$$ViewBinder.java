/*
 * Connects PayActivity's amount field, info text and pay button to their layout ids through
 * ButterKnife's Finder, and sends pay-button clicks to target.pay(). bind must run against a
 * layout that contains every id, because findRequiredView fails on a missing view. unbind drops
 * the same three references.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class PayActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.text_info, "field 'textInfo'");
    target.textInfo = finder.castView(view, R.id.text_info, "field 'textInfo'");
    // The description names both the field and the method because this one view fills toPay and
    // also triggers pay().
    view = finder.findRequiredView(source, R.id.to_pay, "field 'toPay' and method 'pay'");
    target.toPay = finder.castView(view, R.id.to_pay, "field 'toPay'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one quick double tap
    // launches the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the activity from holding views after unbinding.
    target.payMoney = null;
    target.textInfo = null;
    target.toPay = null;
  }
}
