/*
 * Builds a full-width dialog that shows one image loaded by Glide and stays hidden until that
 * image is ready. Tapping the image opens WebActivity with the stored click path and closes the
 * dialog, but only when a path is set. The close button always dismisses the dialog.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.solnonia.maidanmao.R;

public class ImageDialog extends Dialog implements View.OnClickListener {

    private ImageView mShowImage;
    private String mClickPath;

    public ImageDialog(Context context) {
        super(context, R.style.ImageDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_image);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        mShowImage = (ImageView) findViewById(R.id.show_image);
        mShowImage.setOnClickListener(this);
        // Because the dialog is not cancelable, the back key does not dismiss it. Only the close
        // button or a tap on the image with a click path closes it.
        setCancelable(false);

        ViewGroup.LayoutParams layoutParams = mShowImage.getLayoutParams();
        // The image is three quarters of the screen width, for example 810 pixels on a
        // 1080-pixel-wide screen.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;

        mShowImage.setLayoutParams(layoutParams);

        WindowManager.LayoutParams layoutParamsDialog = getWindow().getAttributes();
        // The window is 80% of the screen height and the full width, for example 1536 by 1080 on a
        // 1920 by 1080 screen.
        layoutParamsDialog.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        layoutParamsDialog.width = getContext().getResources().getDisplayMetrics().widthPixels;

        getWindow().setAttributes(layoutParamsDialog);
    }

    public void showImage(String imagePath, String clickPath) {
        Glide.with(getContext()).load(imagePath).fitCenter().into(new GlideDrawableImageViewTarget(mShowImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // The dialog is shown from the load callback, so it appears only once the image is
                // ready.
                ImageDialog.this.show();
            }
        });
        mClickPath = clickPath;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_image) {
            // With an empty or null click path, tapping the image does nothing.
            if(!TextUtils.isEmpty(mClickPath)){
                WebActivity.startToActivity(getContext(),mClickPath);
                dismiss();
            }
        } else if (v.getId() == R.id.iv_dialog_close) {
            dismiss();
        }
    }
}
