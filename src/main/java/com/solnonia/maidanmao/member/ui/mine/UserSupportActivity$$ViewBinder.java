/*
 * Connects UserSupportActivity's four annotated fields to views of its layout and wires the
 * picture and submit views to choosePicture and submit through debouncing click listeners. unbind
 * clears the fields but leaves those listeners on the views.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserSupportActivity$$ViewBinder<T extends UserSupportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup raises an error naming the field when its id is missing, so all four views must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.write_content, "field 'mWriteContent'");
    target.mWriteContent = finder.castView(view, R.id.write_content, "field 'mWriteContent'");
    // This view fills a field and carries a click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.add_picture, "field 'mAddPicture' and method 'choosePicture'");
    target.mAddPicture = finder.castView(view, R.id.add_picture, "field 'mAddPicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.discuss_info, "field 'mDiscussInfo'");
    target.mDiscussInfo = finder.castView(view, R.id.discuss_info, "field 'mDiscussInfo'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWriteContent = null;
    target.mAddPicture = null;
    target.mDiscussInfo = null;
    target.mSubmit = null;
  }
}
