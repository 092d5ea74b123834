/*
 * Looks up the form container and the submit button in the inflated view and casts them onto the
 * activity's fields. Clicks on the button go to the activity's submit method through ButterKnife's
 * debouncing click listener.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class JoinEventActivity$$ViewBinder<T extends JoinEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.join_event_form, "field 'joinEventForm'");
    target.joinEventForm = finder.castView(view, R.id.join_event_form, "field 'joinEventForm'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Clears both view fields so the activity stops holding the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.joinEventForm = null;
    target.submit = null;
  }
}
