/*
 * Wires the review screen's views into the activity fields by ID on bind, attaches a debounced
 * click listener to the submit view that calls submit(), and nulls every bound field on unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class YunGouAddReviewActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouAddReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discuss_content, "field 'mDiscussContent'");
    target.mDiscussContent = finder.castView(view, R.id.discuss_content, "field 'mDiscussContent'");
    view = finder.findRequiredView(source, R.id.images, "field 'mImages'");
    target.mImages = finder.castView(view, R.id.images, "field 'mImages'");
    // The submit view is looked up once and used both for the field and for the click listener;
    // the debouncing listener keeps rapid repeated taps from calling submit() several times in
    // quick succession.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.score, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.score, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.score_describe, "field 'mScoreDescribe'");
    target.mScoreDescribe = finder.castView(view, R.id.score_describe, "field 'mScoreDescribe'");
  }

  /**
   * Nulling the fields drops the view references so they are not used after the layout is gone.
   */
  @Override public void unbind(T target) {
    target.mDiscussContent = null;
    target.mImages = null;
    target.mSubmit = null;
    target.mRatingBar = null;
    target.mScoreDescribe = null;
  }
}
