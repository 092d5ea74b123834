/*
 * Dialog with a square image that can be swapped for a success message: show always resets it to
 * the image state, setSuccess switches to the message, and any registered click, only the close
 * button here, dismisses it. Touching outside does not cancel it.
 */
package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;

public class CodeDialog extends Dialog implements View.OnClickListener {

    private ImageView codeImage;
    private LinearLayout getSuccess;
    private TextView successMessage;
    private TextView codeDescribe;

    public CodeDialog(Context context) {
        super(context, R.style.ChestDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_code_dialog);
        codeImage = (ImageView) findViewById(R.id.code_image);
        getSuccess = (LinearLayout) findViewById(R.id.success_layer);
        successMessage = (TextView) findViewById(R.id.success_message);
        codeDescribe = (TextView) findViewById(R.id.code_describe);
        setCanceledOnTouchOutside(false);
        RelativeLayout rootLayer = (RelativeLayout) findViewById(R.id.root_layer);
        findViewById(R.id.close).setOnClickListener(this);
        // Image side is half the screen width and the root box 1.5 times that, so a 1080 px screen
        // gives 540 and 810.
        int width = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams layoutParams = codeImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        ViewGroup.LayoutParams rootParams = rootLayer.getLayoutParams();
        rootParams.width = 3 * width / 2;
        rootParams.height = 3 * width / 2;
        rootLayer.setLayoutParams(rootParams);
        codeImage.setLayoutParams(layoutParams);
    }


    @Override
    public void show() {
        super.show();
        // Because show resets visibility, setSuccess takes effect only when called after show.
        getSuccess.setVisibility(View.GONE);
        codeImage.setVisibility(View.VISIBLE);
    }

    public void setSuccess(String message) {
        getSuccess.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        codeImage.setVisibility(View.INVISIBLE);
        successMessage.setText(message);
    }

    public void setCodeDescribe(String describe) {
        codeDescribe.setText(describe);
    }

    public void setImage(String url) {
        ImageLoderUtils.loadImageNoRound(url, codeImage);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
