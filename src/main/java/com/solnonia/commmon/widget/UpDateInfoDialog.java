/*
 * Shows a modal dialog with a title, body text and two buttons whose captions the caller sets, and
 * which the back key or an outside touch cannot cancel. The constructor inflates the layout, wires
 * both buttons to onClick and sizes the root. Callers then fill the text through the setters and
 * register a DialogButtonClick, whose methods receive the dialog itself. Neither button closes the
 * dialog on its own, so closing is left to whoever handles the callback.
 */
package com.solnonia.commmon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.library.R;

/**
 * Description:APP 更新对话框，可自定义按钮文案
 */
public class UpDateInfoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    TextView dialogMessage;

    TextView actionOk;

    TextView actionCancel;

    private TextView updateContent;

    private DialogButtonClick dialogButtonClick;

    /**
     * Holds whichever text was last passed to setUploadTitle or setContent, since both setters
     * overwrite it.
     */
    private String mMessage;

    LinearLayout rootLayer;

    /**
     * Callback for the two buttons; each method is handed the dialog so the receiver can dismiss
     * it or change its text.
     */
    public interface DialogButtonClick {
        void okClick(UpDateInfoDialog updated);

        void canccelClick(UpDateInfoDialog updated);
    }

    public UpDateInfoDialog(Context context) {
        this(context, R.style.MessageDialog);
    }

    public UpDateInfoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setCancelable(false);// 不能通过返回键取消
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_update_info, null);
        setContentView(view);

        rootLayer = (LinearLayout) view.findViewById(R.id.root_layer);
        dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        updateContent = (TextView) view.findViewById(R.id.update_content);

        actionOk = (TextView) view.findViewById(R.id.action_ok);
        actionCancel = (TextView) view.findViewById(R.id.action_cancel);

        actionOk.setOnClickListener(this);
        actionCancel.setOnClickListener(this);

        //对话框宽度为屏幕宽度的 80%
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 100 * 80;
        // The width above divides before it multiplies, in integer math: a 1080 px screen gives
        // 1080 / 100 = 10, then 10 * 80 = 800 px, which is written into the root's layout params.
        ViewGroup.LayoutParams params = rootLayer.getLayoutParams();
        params.width = width;
        rootLayer.setLayoutParams(params);
    }


    public void setButtonTitle(String okTitle, String cancelTile) {
        actionOk.setText(okTitle);
        actionCancel.setText(cancelTile);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }

    public void setUploadTitle(String message) {
        mMessage = message;
        dialogMessage.setText(mMessage);
    }

    public void setContent(String message) {
        mMessage = message;
        updateContent.setText(mMessage);
    }

    @Override
    public void onClick(View v) {
        // Only the OK view is checked, so any other view that has this listener goes to the cancel
        // path.
        if (v == actionOk) {
            ok();
        } else {
            cancelClick();
        }
    }

    void dismissMessageDialog() {
        dismiss();
    }

    void ok() {
        // With no listener registered a click does nothing, and the dialog stays up because it
        // cannot be cancelled.
        if (dialogButtonClick != null) {
            dialogButtonClick.okClick(UpDateInfoDialog.this);
        }
    }

    void cancelClick() {
        if (dialogButtonClick != null) {
            dialogButtonClick.canccelClick(UpDateInfoDialog.this);
        }
    }
}
