package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

/**
 * 提示对话框 标题 信息(或自定义View) 确认和取消按钮
 * 确认按钮回调 DialogButtonClick 由调用者自己关闭, 取消按钮先关闭再回调 DialogCancelButtonClick
 * 取消按钮文字为空时只显示一个按钮
 */
public class MessageInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mDialogTitle;
    private TextView mDialogMessage;
    private FrameLayout mDialogContent;
    private TextView mActionOk;
    private TextView mActionCancel;

    private DialogButtonClick mDialogButtonClick;
    private DialogCancelButtonClick mDialogCancelButtonClick;

    public MessageInfoDialog(Context context) {
        this(context, R.style.MessageDialog);
    }

    public MessageInfoDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(mContext, R.layout.dialog_cat_message_info, null);
        setContentView(root);

        LinearLayout rootLayer = (LinearLayout) root.findViewById(R.id.root_layer);
        mDialogTitle = (TextView) root.findViewById(R.id.dialog_title);
        mDialogMessage = (TextView) root.findViewById(R.id.dialog_message);
        mDialogContent = (FrameLayout) root.findViewById(R.id.dialog_content);
        mActionOk = (TextView) root.findViewById(R.id.action_ok);
        mActionCancel = (TextView) root.findViewById(R.id.action_cancel);

        mActionOk.setOnClickListener(this);
        mActionCancel.setOnClickListener(this);

        // 对话框宽度为屏幕的80%
        ViewGroup.LayoutParams layoutParams = rootLayer.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 80 / 100;
        rootLayer.setLayoutParams(layoutParams);
    }

    @Override
    public void setTitle(CharSequence title) {
        mDialogTitle.setText(title);
        mDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        mDialogMessage.setText(message);
        mDialogMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义内容 显示在信息的位置
     */
    public void setView(View view) {
        mDialogContent.removeAllViews();
        mDialogContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialogContent.setVisibility(View.VISIBLE);
        mDialogMessage.setVisibility(View.GONE);
    }

    /**
     * @param confirm 确认按钮文字
     * @param cancel  取消按钮文字 为空时不显示取消按钮
     */
    public void setButtonTitle(String confirm, String cancel) {
        mActionOk.setText(confirm);
        mActionCancel.setText(cancel);
        mActionCancel.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.mDialogButtonClick = dialogButtonClick;
    }

    public void setDialogCancelButtonClick(DialogCancelButtonClick dialogCancelButtonClick) {
        this.mDialogCancelButtonClick = dialogCancelButtonClick;
    }

    @Override
    public void onClick(View v) {
        if (v == mActionOk) {
            // 没有回调时确认按钮直接关闭
            if (mDialogButtonClick != null) {
                mDialogButtonClick.click(this);
            } else {
                dismiss();
            }
        } else {
            dismiss();
            if (mDialogCancelButtonClick != null) {
                mDialogCancelButtonClick.cancelClick();
            }
        }
    }

    public interface DialogButtonClick {
        void click(MessageInfoDialog dialog);
    }

    public interface DialogCancelButtonClick {
        void cancelClick();
    }
}
