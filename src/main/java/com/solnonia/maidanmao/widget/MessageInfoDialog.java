/*
 * Extends the library message dialog so that an empty message hides its text line, a custom View
 * can take the message's place, and a separate listener receives cancel clicks. Confirm callbacks
 * are narrowed to receive this subclass through a default bridging method.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnonia.maidanmao.R;

/**
 * 提示对话框 标题 信息(或自定义View) 确认和取消按钮
 * 在库的对话框上加了自定义内容和取消回调: 取消按钮先关闭再回调 DialogCancelButtonClick
 */
public class MessageInfoDialog extends com.solnonia.commmon.widget.MessageInfoDialog {

    private DialogCancelButtonClick mDialogCancelButtonClick;

    public MessageInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
        // Null or empty text hides the message line, so a dialog with only a title leaves no blank
        // gap.
        findViewById(R.id.dialog_message).setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义内容 显示在信息的位置
     */
    public void setView(View view) {
        FrameLayout content = (FrameLayout) findViewById(R.id.dialog_content);
        // Clears any earlier custom view, so repeated calls replace it instead of stacking.
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_message).setVisibility(View.GONE);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        super.setDialogButtonClick(dialogButtonClick);
    }

    public void setDialogCancelButtonClick(DialogCancelButtonClick dialogCancelButtonClick) {
        this.mDialogCancelButtonClick = dialogCancelButtonClick;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the library's own click handling, and only for the cancel button when a
        // listener is set.
        if (v.getId() == R.id.action_cancel && mDialogCancelButtonClick != null) {
            mDialogCancelButtonClick.cancelClick();
        }
    }

    /** 确认回调, 收到的是本对话框 */
    public interface DialogButtonClick extends com.solnonia.commmon.widget.MessageInfoDialog.DialogButtonClick {
        void click(MessageInfoDialog dialog);

        @Override
        default void click(com.solnonia.commmon.widget.MessageInfoDialog dialog) {
            // Callers implement only the subclass overload; the library's call is forwarded by
            // casting the dialog it passes to this class.
            click((MessageInfoDialog) dialog);
        }
    }

    public interface DialogCancelButtonClick {
        void cancelClick();
    }
}
