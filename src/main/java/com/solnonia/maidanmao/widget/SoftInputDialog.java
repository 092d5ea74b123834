/*
 * Presents a bottom-sliding input dialog whose text field is fed only by a custom SoftKeyBoard,
 * and hands the typed text to SoftDialogDismissListener when it closes. show plays an enter
 * animation and resets isClose; closing, triggered by the close or ok buttons or the keyboard's
 * FINISH key, plays an exit animation and only at its end reports the text and dismisses. isClose
 * keeps a second tap during the exit animation from starting it again.
 */
package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class SoftInputDialog extends Dialog implements View.OnClickListener, SoftKeyBoard.KeyDownListener {

    private TextView mTitle;
    private TextView mOk;
    private EditText mInputContent;
    private SoftKeyBoard mSoftKeyBoard;
    private LinearLayout mInputContentLayer;

    private boolean isClose = false;
    private SoftDialogDismissListener mSoftDialogDismissListener;


    public SoftInputDialog(Context context) {
        super(context, R.style.SoftInputDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_input);
        findViewById(R.id.close).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.input_title);
        mInputContent = (EditText) findViewById(R.id.input_content);
        mOk = (TextView) findViewById(R.id.ok);
        mOk.setOnClickListener(this);
        mSoftKeyBoard = (SoftKeyBoard) findViewById(R.id.softkeyboadr);
        mInputContentLayer = (LinearLayout) findViewById(R.id.input_content_layer);
        mSoftKeyBoard.setKeyDownListener(this);
        // Removing the key listener stops key input from editing the field, so its text changes
        // only through keyDown.
        mInputContent.setKeyListener(null);
        mOk.setEnabled(false);
        // The ok button is enabled only while the field holds at least one character.
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mOk.setEnabled(true);
                } else {
                    mOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both the close and ok buttons land here and take the same path; either way the listener
     * receives the current text.
     */
    @Override
    public void onClick(View v) {
        if (!isClose) {
            closeDialog();
        }
    }

    @Override
    public void show() {
        super.show();
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_enter);
        mInputContentLayer.startAnimation(anim);
        isClose = false;
    }

    /**
     * Each key rebuilds the whole text: NORNAM appends the key's string, SPACE appends one space,
     * DELETE drops the last character ("ab" becomes "a", empty stays empty), and FINISH closes
     * like the buttons. Any other key type is ignored.
     */
    @Override
    public void keyDown(SoftKeyBoard.KeyType keyType, String key) {
        if (keyType == SoftKeyBoard.KeyType.NORNAM) {
            mInputContent.setText(mInputContent.getText().toString() + key);
        } else if (keyType == SoftKeyBoard.KeyType.SPACE) {
            mInputContent.setText(mInputContent.getText().toString() + " ");
        } else if (keyType == SoftKeyBoard.KeyType.FINISH) {
            if (!isClose) {
                closeDialog();
            }
        } else if (keyType == SoftKeyBoard.KeyType.DELETE) {
            if (mInputContent.getText().toString().length() > 0) {
                mInputContent.setText(mInputContent.getText().toString().substring(0, mInputContent.getText().toString().length() - 1));
            }
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContentHint(String hint) {
        mInputContent.setHint(hint);
    }

    public void setSoftDialogDismissListener(SoftDialogDismissListener softDialogDismissListener) {
        mSoftDialogDismissListener = softDialogDismissListener;
    }

    /**
     * The flag is set before the animation starts so repeated calls are refused at once. The
     * listener runs before dismiss, while the field still holds the text, and is skipped if none
     * was set.
     */
    private void closeDialog() {
        isClose = true;
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mSoftDialogDismissListener != null) {
                    mSoftDialogDismissListener.dismiss(mInputContent.getText().toString());
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mInputContentLayer.startAnimation(anim);
    }

    public interface SoftDialogDismissListener {

        void dismiss(String content);
    }
}
