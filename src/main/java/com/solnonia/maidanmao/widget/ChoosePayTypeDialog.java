/*
 * Pay-type chooser dialog: tapping any of its four buttons closes it, and three of them report a
 * numeric choice to ChoosePayListener.
 */
package com.solnonia.maidanmao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solnonia.maidanmao.R;

public class ChoosePayTypeDialog extends Dialog implements View.OnClickListener {
    private ChoosePayListener mChoosePayListener;

    public ChoosePayTypeDialog(Context context) {
        super(context, R.style.ChooseMapDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_choose);
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.business_pay).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.left_money_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed before dispatch, so the listener runs with the dialog already closed, and a
        // tap with no listener set still closes it.
        dismiss();
        // Codes passed to choose: alipay 0, business_pay 1, left_money_pay 2; cancel only
        // dismisses.
        if (view.getId() == R.id.cancel) {

        } else if (view.getId() == R.id.business_pay) {
            if (mChoosePayListener != null) {
                mChoosePayListener.choose(1);
            }
        } else if (view.getId() == R.id.alipay) {
            if (mChoosePayListener != null) {
                mChoosePayListener.choose(0);
            }
        } else if (view.getId() == R.id.left_money_pay) {
            if (mChoosePayListener != null) {
                mChoosePayListener.choose(2);
            }
        }
    }

    public void setChoosePayListener(ChoosePayListener choosePayListener) {
        mChoosePayListener = choosePayListener;
    }

    /**
     * Called at most once per tap, after dismissal, with 0, 1 or 2.
     */
    public interface ChoosePayListener {
        void choose(int type);
    }
}
