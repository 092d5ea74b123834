/*
 * Binds AddressActivity's recycler view into its field and attaches a debounced click listener to
 * the add-address view, which calls addAddress. That view is not stored in a field, so unbind
 * clears only the recycler reference.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.add_address, "method 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress(
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
  }
}
