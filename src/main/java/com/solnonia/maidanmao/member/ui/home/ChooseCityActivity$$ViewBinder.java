/*
 * Connects ChooseCityActivity's three annotated fields to views found by id in the given source,
 * casting each to the field's type, and unbind clears those fields. If a view is missing from the
 * layout, findRequiredView fails with the quoted description naming the field.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.LetterView;
import com.solnonia.maidanmao.R;

public class ChooseCityActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.ChooseCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.letter_view, "field 'letterView'");
    target.letterView = finder.castView(view, R.id.letter_view, "field 'letterView'");
    view = finder.findRequiredView(source, R.id.letter_choose, "field 'letterChoose'");
    target.letterChoose = finder.castView(view, R.id.letter_choose, "field 'letterChoose'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
    target.letterView = null;
    target.letterChoose = null;
  }
}
