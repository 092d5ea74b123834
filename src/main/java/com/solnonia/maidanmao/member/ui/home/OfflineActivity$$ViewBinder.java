/*
 * Binds the views of the offline-purchase screen onto an OfflineActivity and attaches its two
 * click handlers. Every lookup uses findRequiredView and casts the result to the field's declared
 * type. The add and submit buttons also forward clicks to the activity's addCost and submit
 * methods. unbind nulls every bound field so the activity no longer holds references to the views.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class OfflineActivity$$ViewBinder<T extends OfflineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_account, "field 'currentAccount'");
    target.currentAccount = finder.castView(view, R.id.current_account, "field 'currentAccount'");
    view = finder.findRequiredView(source, R.id.left_score, "field 'leftScore'");
    target.leftScore = finder.castView(view, R.id.left_score, "field 'leftScore'");
    view = finder.findRequiredView(source, R.id.cost_type, "field 'costType'");
    target.costType = finder.castView(view, R.id.cost_type, "field 'costType'");
    view = finder.findRequiredView(source, R.id.cost_price, "field 'costPrice'");
    target.costPrice = finder.castView(view, R.id.cost_price, "field 'costPrice'");
    view = finder.findRequiredView(source, R.id.cost_back, "field 'costBack'");
    target.costBack = finder.castView(view, R.id.cost_back, "field 'costBack'");
    view = finder.findRequiredView(source, R.id.business_name, "field 'businessName'");
    target.businessName = finder.castView(view, R.id.business_name, "field 'businessName'");
    view = finder.findRequiredView(source, R.id.cost_score, "field 'costScore'");
    target.costScore = finder.castView(view, R.id.cost_score, "field 'costScore'");
    view = finder.findRequiredView(source, R.id.product_content, "field 'productContent'");
    target.productContent = finder.castView(view, R.id.product_content, "field 'productContent'");
    view = finder.findRequiredView(source, R.id.cost_result, "field 'costResult'");
    target.costResult = finder.castView(view, R.id.cost_result, "field 'costResult'");
    // This view is both stored in a field and given a click handler, so the error description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.add_cost, "field 'addCost' and method 'addCost'");
    target.addCost = finder.castView(view, R.id.add_cost, "field 'addCost'");
    // DebouncingOnClickListener runs doClick only for the first of several clicks that arrive in
    // quick succession, so a rapid double tap adds a single product row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.addCost();
      }
    });
    // The submit button goes through the same debounced listener, so one quick burst of taps opens
    // the payment screen only once.
    view = finder.findRequiredView(source, R.id.submit_cost, "field 'submitCost' and method 'submit'");
    target.submitCost = finder.castView(view, R.id.submit_cost, "field 'submitCost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_info, "field 'discount_info'");
    target.discount_info = finder.castView(view, R.id.discount_info, "field 'discount_info'");
  }

  /**
   * Listeners stay on the views; only the activity's references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.currentAccount = null;
    target.leftScore = null;
    target.costType = null;
    target.costPrice = null;
    target.costBack = null;
    target.businessName = null;
    target.costScore = null;
    target.productContent = null;
    target.costResult = null;
    target.addCost = null;
    target.submitCost = null;
    target.discount_info = null;
  }
}
