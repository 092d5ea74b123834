/*
 * Connects PayStatusActivity's result icon, result text and exit view to their layout ids through
 * ButterKnife's Finder, failing if any is missing, and routes clicks on the exit view to
 * target.exit(). unbind clears all three references so the activity no longer holds the views
 * afterwards.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class PayStatusActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.PayStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_icon, "field 'mResultIcon'");
    target.mResultIcon = finder.castView(view, R.id.result_icon, "field 'mResultIcon'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'mResultText'");
    target.mResultText = finder.castView(view, R.id.result_text, "field 'mResultText'");
    // The description mentions both field and method because this one view is stored as mExit and
    // also triggers exit().
    view = finder.findRequiredView(source, R.id.exit, "field 'mExit' and method 'exit'");
    target.mExit = finder.castView(view, R.id.exit, "field 'mExit'");
    // Debouncing drops rapid repeat taps, so exit() runs once per quick double click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mResultIcon = null;
    target.mResultText = null;
    target.mExit = null;
  }
}
