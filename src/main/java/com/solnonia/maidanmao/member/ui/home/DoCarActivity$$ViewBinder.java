/*
 * Connects DoCarActivity's layout to its fields. bind finds the list, refresh-container and
 * pay-amount views by id, failing if any is absent, and casts each into the matching activity
 * field. It also sends submit-button clicks to submit() through a debouncing listener. unbind
 * clears the three fields, and the click listener stays on its view.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class DoCarActivity$$ViewBinder<T extends DoCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = (View) finder.findRequiredView(source, R.id.pay_money, "field 'mPayMoney'");
    target.mPayMoney = (TextView) finder.castView(view, R.id.pay_money, "field 'mPayMoney'");
    // The submit view is looked up only to attach the listener, and no field holds it, so unbind
    // has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRefreshRecycer = null;
    target.mRefresh = null;
    target.mPayMoney = null;
  }
}
