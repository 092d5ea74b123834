/*
 * Shows a modal dialog with a title, a message and one or two buttons, built from a layout
 * resource in the constructor. The setters fill in the views found during construction, and empty
 * texts hide the title or the cancel button. Clicks on both buttons come back to onClick. The
 * cancel button always dismisses the dialog. The confirm button hands the dialog to the registered
 * DialogButtonClick, or dismisses it when no callback is set.
 */
package com.solnonia.commmon.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.library.R;

/**
 * 提示对话框: 标题 信息 确认和取消按钮
 * 确认按钮回调 DialogButtonClick, 由调用者自己关闭; 取消按钮直接关闭
 * 取消按钮文字为空时只显示一个按钮
 */
public class MessageInfoDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate the layout and to read the screen width for sizing.
     */
    private Context mContext;

    private TextView mDialogTitle;
    private TextView mDialogMessage;
    private TextView mActionOk;
    private TextView mActionCancel;

    private DialogButtonClick dialogButtonClick;

    public MessageInfoDialog(Context context) {
        // Uses the library's MessageDialog style as the default theme.
        this(context, R.style.MessageDialog);
    }

    public MessageInfoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The views are looked up here, so the setters can be called right after construction;
        // they rely on these fields being non-null.
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_message_info_dialog, null);
        setContentView(view);

        LinearLayout rootLayer = (LinearLayout) view.findViewById(R.id.root_layer);
        mDialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        mDialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        mActionOk = (TextView) view.findViewById(R.id.action_ok);
        mActionCancel = (TextView) view.findViewById(R.id.action_cancel);

        mActionOk.setOnClickListener(this);
        mActionCancel.setOnClickListener(this);

        //对话框宽度为屏幕宽度的 80%
        ViewGroup.LayoutParams params = rootLayer.getLayoutParams();
        // Integer math multiplies before dividing, so on a 1080 px wide screen the width is 1080 *
        // 80 / 100 = 864 px.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels * 80 / 100;
        rootLayer.setLayoutParams(params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the title goes into the custom TextView; a null or empty
        // title hides it with GONE.
        mDialogTitle.setText(title);
        mDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        // Unlike the title, the message view stays visible even when the text is empty.
        mDialogMessage.setText(message);
    }

    /**
     * @param confirm 确认按钮文字
     * @param cancel  取消按钮文字, 为空时只有一个按钮
     */
    public void setButtonTitle(String confirm, String cancel) {
        mActionOk.setText(confirm);
        mActionCancel.setText(cancel);
        // A null or empty cancel text collapses the cancel button, which leaves only the confirm
        // button.
        mActionCancel.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }

    @Override
    public void onClick(View v) {
        if (v == mActionOk) {
            // 没有回调时确认按钮直接关闭
            if (dialogButtonClick != null) {
                // The callback receives the dialog and must dismiss it itself; this branch does
                // not dismiss.
                dialogButtonClick.click(this);
            } else {
                dismiss();
            }
        } else {
            // Any other clicked view, which here can only be the cancel button, closes the dialog.
            dismiss();
        }
    }

    /**
     * Callback for the confirm button; the dialog stays open until the implementation dismisses
     * it.
     */
    public interface DialogButtonClick {
        void click(MessageInfoDialog dialog);
    }
}
