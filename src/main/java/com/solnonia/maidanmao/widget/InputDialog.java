/*
 * A modal dialog with a message, one text input and OK and Cancel buttons, sized to about 80% of
 * the screen width. OK passes the dialog and the current input text to the DialogButtonClick
 * callback. OK does not dismiss the dialog, so the callback decides whether to close it. Cancel
 * always dismisses, and when must is set it also finishes the hosting Activity.
 */
package com.solnonia.maidanmao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class InputDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    LinearLayout rootLayer;
    TextView dialogMessage;
    TextView actionOk;
    TextView actionCancel;

    private EditText inputText;
    private DialogButtonClick dialogButtonClick;
    private String mMessage;
    private boolean must = false;


    public InputDialog(Context context) {
        this(context, R.style.MessageDialog);
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // Back presses and touches outside the dialog cannot close it, so the two buttons are the
        // only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        View root = View.inflate(mContext, R.layout.view_input_dialog, null);
        setContentView(root);

        rootLayer = (LinearLayout) root.findViewById(R.id.root_layer);
        dialogMessage = (TextView) root.findViewById(R.id.dialog_message);
        inputText = (EditText) root.findViewById(R.id.jump_page);
        actionOk = (TextView) root.findViewById(R.id.action_ok);
        actionCancel = (TextView) root.findViewById(R.id.action_cancel);

        actionOk.setOnClickListener(this);
        actionCancel.setOnClickListener(this);

        // Integer arithmetic divides first, so the result is truncated. For example, 1080 px gives
        // 1080/100 = 10, then 10*80 = 800, not 864.
        int dialogMessageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 100 * 80;
        ViewGroup.LayoutParams layoutParams = rootLayer.getLayoutParams();
        layoutParams.width = dialogMessageWidth;
        rootLayer.setLayoutParams(layoutParams);
    }

    public void setButtonTitle(String ok, String cancel) {
        actionOk.setText(ok);
        actionCancel.setText(cancel);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }

    public void setMessage(String text) {
        this.mMessage = text;
        dialogMessage.setText(mMessage);
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    @Override
    public void onClick(View v) {
        // Any click source other than actionOk is treated as Cancel; only the two buttons register
        // this listener.
        if (v == actionOk) {
            ok();
        } else {
            cancelBtnClick();
            dismissMessageDialog();
        }
    }

    /**
     * When must is true, the dialog's context has to be an Activity, because it is cast before
     * calling finish.
     */
    private void cancelBtnClick() {
        if (must) {
            ((Activity) mContext).finish();
        }
    }

    void dismissMessageDialog() {
        dismiss();
    }

    /**
     * With no callback set, OK leaves the dialog open and does nothing.
     */
    void ok() {
        if (dialogButtonClick != null) {
            dialogButtonClick.click(this,inputText.getText().toString());
        }
    }

    public interface DialogButtonClick {
        void click(InputDialog dialog,String inputText);
    }
}
