/*
 * Binds the add and edit address form's views into a CarAddAddressActivity. bind looks up each
 * required view by id, casts it into its field, and gives the address view a debounced click
 * listener that calls address(). unbind nulls the same six fields that bind assigned. Each lookup
 * passes a label naming the field or method that needs the view, for reporting when the id cannot
 * be found.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class CarAddAddressActivity$$ViewBinder<T extends CarAddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_man, "field 'mCheckMan'");
    target.mCheckMan = finder.castView(view, R.id.check_man, "field 'mCheckMan'");
    view = finder.findRequiredView(source, R.id.check_woman, "field 'mCheckWoman'");
    target.mCheckWoman = finder.castView(view, R.id.check_woman, "field 'mCheckWoman'");
    view = finder.findRequiredView(source, R.id.user_mobile, "field 'mUserMobile'");
    target.mUserMobile = finder.castView(view, R.id.user_mobile, "field 'mUserMobile'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    // The address view is both stored in mAddress and made clickable, because tapping it opens the
    // map picker through address().
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress' and method 'address'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.address();
      }
    });
    view = finder.findRequiredView(source, R.id.address_detail, "field 'mAddressDetail'");
    target.mAddressDetail = finder.castView(view, R.id.address_detail, "field 'mAddressDetail'");
  }

  /**
   * Clears exactly the six fields bind set; the click listener on the address view is left
   * attached.
   */
  @Override
  public void unbind(T target) {
    target.mCheckMan = null;
    target.mCheckWoman = null;
    target.mUserMobile = null;
    target.mUserName = null;
    target.mAddress = null;
    target.mAddressDetail = null;
  }
}
