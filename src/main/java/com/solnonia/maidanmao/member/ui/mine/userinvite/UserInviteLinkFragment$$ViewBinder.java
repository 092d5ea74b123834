/*
 * Binds the QR image and link text views to the target's fields, and attaches click listeners to
 * the copy and share views that call the target's copy and share methods. Both listeners are
 * debouncing listeners, so taps that arrive before the first one has been handled do not run the
 * method again. unbind clears only the two fields.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserInviteLinkFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinvite.UserInviteLinkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code_image, "field 'codeImage'");
    target.codeImage = finder.castView(view, R.id.code_image, "field 'codeImage'");
    view = finder.findRequiredView(source, R.id.share_link, "field 'shareLink'");
    target.shareLink = finder.castView(view, R.id.share_link, "field 'shareLink'");
    view = finder.findRequiredView(source, R.id.copy, "method 'copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.codeImage = null;
    target.shareLink = null;
  }
}
