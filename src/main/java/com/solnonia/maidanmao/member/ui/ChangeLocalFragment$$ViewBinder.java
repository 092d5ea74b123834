/*
 * Binds the suggestion RecyclerView with id suggest_local into a ChangeLocalFragment's
 * mSuggestLocal field, failing with the quoted description if the layout lacks that id; unbind
 * sets the field back to null.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class ChangeLocalFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.ChangeLocalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suggest_local, "field 'mSuggestLocal'");
    target.mSuggestLocal = finder.castView(view, R.id.suggest_local, "field 'mSuggestLocal'");
  }

  @Override
  public void unbind(T target) {
    target.mSuggestLocal = null;
  }
}
