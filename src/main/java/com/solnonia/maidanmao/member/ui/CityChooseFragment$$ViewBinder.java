/*
 * Binds the city list, the letter sidebar and the popup letter label of a CityChooseFragment by id
 * into its recycler, letterView and letterChoose fields. Each lookup fails with its quoted
 * description if the layout lacks the id, and unbind sets all three fields back to null.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class CityChooseFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.CityChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.letter_view, "field 'letterView'");
    target.letterView = finder.castView(view, R.id.letter_view, "field 'letterView'");
    view = finder.findRequiredView(source, R.id.letter_choose, "field 'letterChoose'");
    target.letterChoose = finder.castView(view, R.id.letter_choose, "field 'letterChoose'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.letterView = null;
    target.letterChoose = null;
  }
}
