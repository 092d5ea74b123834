/*
 * Connects PayCodeActivity's QR image view to R.id.pay_code on bind, failing if the layout lacks
 * it, and clears that reference on unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class PayCodeActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.PayCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_code, "field 'payCode'");
    target.payCode = finder.castView(view, R.id.pay_code, "field 'payCode'");
  }

  @Override
  public void unbind(T target) {
    target.payCode = null;
  }
}
