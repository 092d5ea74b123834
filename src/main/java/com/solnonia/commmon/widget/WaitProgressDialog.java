/*
 * Builds, in code, a non-dismissable-by-outside-touch dialog showing a spinner above a line of
 * white text on a rounded, translucent dark panel. The message can be changed later through
 * setmWaitMessage.
 */
package com.solnonia.commmon.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.library.R;

/**
 * 等待对话框, 转圈加提示文字
 */
public class WaitProgressDialog extends Dialog {

    private TextView mWaitMessageView;

    public WaitProgressDialog(Context context, String waitMessage) {
        super(context, R.style.MessageDialog);
        // Touching outside does not close it; the back key can still cancel it because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);

        // 20 dp of padding on every side of the panel; the text gets half of it, 10 dp, as its top
        // gap below the spinner.
        int padding = DisplayUtil.dip2px(context, 20);
        LinearLayout rootLayer = new LinearLayout(context);
        rootLayer.setOrientation(LinearLayout.VERTICAL);
        rootLayer.setGravity(Gravity.CENTER);
        rootLayer.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        // Corner radius of 8 dp for the rounded background.
        background.setCornerRadius(DisplayUtil.dip2px(context, 8));
        rootLayer.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        rootLayer.addView(progressBar);

        mWaitMessageView = new TextView(context);
        mWaitMessageView.setTextColor(Color.WHITE);
        // Plain setTextSize uses sp units, so this is 14 sp.
        mWaitMessageView.setTextSize(14);
        mWaitMessageView.setPadding(0, padding / 2, 0, 0);
        rootLayer.addView(mWaitMessageView);

        setContentView(rootLayer);
        // Applied last, after mWaitMessageView exists, because the setter writes into it.
        setmWaitMessage(waitMessage);
    }

    public void setmWaitMessage(String waitMessage) {
        mWaitMessageView.setText(waitMessage);
    }
}
