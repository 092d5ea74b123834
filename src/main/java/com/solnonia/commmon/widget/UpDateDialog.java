/*
 * A modal update-progress dialog with a message, a progress bar, a progress text and one button.
 * The back key and an outside touch cannot close it, and the button does not dismiss it either.
 * The button only passes the dialog to the DialogButtonClick listener, which decides what to do.
 * Setters update the message, button title, progress text and bar value directly.
 */
package com.solnonia.commmon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnonia.library.R;

/**
 * 版本更新
 */
public class UpDateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    LinearLayout rootLayer;
    TextView dialogMessage;
    private TextView progressDescribe;
    private ProgressBar updateProgress;
    private DialogButtonClick dialogButtonClick;
    private String mMessage;
    TextView actionCancel;
    public UpDateDialog(Context context) {
        this(context, R.style.MessageDialog);
    }

    public UpDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        View dialogContent = View.inflate(mContext , R.layout.view_update , null);
        setContentView(dialogContent);
        rootLayer = (LinearLayout) dialogContent.findViewById(R.id.root_layer);
        dialogMessage = (TextView) dialogContent.findViewById(R.id.dialog_message);
        progressDescribe = (TextView) dialogContent.findViewById(R.id.progress_describe);
        updateProgress = (ProgressBar) dialogContent.findViewById(R.id.loading_progress);
        actionCancel = (TextView) dialogContent.findViewById(R.id.action_cancel);
        actionCancel.setOnClickListener(this);
        // Width is 80 percent of the screen, computed in integers with the division first: 1080 px
        // gives 10 × 80 = 800, not 864.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 100 * 80;
        ViewGroup.LayoutParams params = rootLayer.getLayoutParams();
        params.width = width;
        rootLayer.setLayoutParams(params);
    }

    public void setButtonTitle(String title){
        actionCancel.setText(title);
    }

    public void setDialogButtonClick(DialogButtonClick dialogButtonClick){
        this.dialogButtonClick = dialogButtonClick;
    }
    public void setUploadTitle(String message){
        mMessage = message;
        dialogMessage.setText(mMessage);
    }

    public void setProgressDescribe(String message){
        progressDescribe.setText(message);
    }

    public void setProgress(int progress){
        // Passed straight to the progress bar, which clamps it to its own range.
        updateProgress.setProgress(progress);
    }
    @Override
    public void onClick(View v) {
        cancelClick();
    }

    void cancelClick(){
        // Without a listener the button does nothing and the dialog stays open.
        if(dialogButtonClick != null)
            dialogButtonClick.canccelClick(this);
    }

    public interface DialogButtonClick{
        void canccelClick(UpDateDialog dialog);
    }
}
