/*
 * Binds AddAddressActivity's seven views and its two click handlers. bind finds each required view
 * by id and casts it into the matching field. For the city row and the save button it also
 * attaches a DebouncingOnClickListener, which calls chooseCity or addressSave. unbind nulls all
 * seven fields. It does not remove the listeners.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receive_user_name, "field 'receiveUserName'");
    target.receiveUserName = finder.castView(view, R.id.receive_user_name, "field 'receiveUserName'");
    // The description names both the field and the method, so a missing view's error message
    // points to both uses of this id.
    view = finder.findRequiredView(source, R.id.receive_user_city, "field 'receiveUserCity' and method 'chooseCity'");
    target.receiveUserCity = finder.castView(view, R.id.receive_user_city, "field 'receiveUserCity'");
    // DebouncingOnClickListener drops a repeated tap that arrives before the previous one has been
    // handled, so one quick double tap starts chooseCity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.receive_user_detail, "field 'receiveUserDetail'");
    target.receiveUserDetail = finder.castView(view, R.id.receive_user_detail, "field 'receiveUserDetail'");
    view = finder.findRequiredView(source, R.id.receive_user_phone, "field 'receiveUserPhone'");
    target.receiveUserPhone = finder.castView(view, R.id.receive_user_phone, "field 'receiveUserPhone'");
    view = finder.findRequiredView(source, R.id.receive_user_zip, "field 'receiveUserZip'");
    target.receiveUserZip = finder.castView(view, R.id.receive_user_zip, "field 'receiveUserZip'");
    view = finder.findRequiredView(source, R.id.address_save, "field 'addressSave' and method 'addressSave'");
    target.addressSave = finder.castView(view, R.id.address_save, "field 'addressSave'");
    // The save tap goes through the same debouncing, which helps prevent two requests from one
    // double tap. AddAddressActivity also keeps its own guard on the city picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addressSave(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.is_default_address_check, "field 'defaultAddressBox'");
    target.defaultAddressBox = finder.castView(view, R.id.is_default_address_check, "field 'defaultAddressBox'");
  }

  /**
   * Only the field references are cleared here. The click listeners stay on the views, which still
   * refer to the target.
   */
  @Override
  public void unbind(T target) {
    target.receiveUserName = null;
    target.receiveUserCity = null;
    target.receiveUserDetail = null;
    target.receiveUserPhone = null;
    target.receiveUserZip = null;
    target.addressSave = null;
    target.defaultAddressBox = null;
  }
}
