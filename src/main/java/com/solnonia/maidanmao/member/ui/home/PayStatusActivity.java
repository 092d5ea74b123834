/*
 * Shows a transaction result screen driven by two intent extras read in initView. INTENT_TYPE 0
 * selects the success icon and text, and any other value selects failure. INTENT_OPTION 1 then
 * replaces only the text with a submitted-awaiting-review message. The exit view simply closes the
 * screen.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class PayStatusActivity extends BaseActivity {
    public static final String INTENT_TYPE = "intent_type";//成功or失败
    public static final String INTENT_OPTION="intent_option";//1时显示提交成功待审核
    @Bind(R.id.result_icon)
    ImageView mResultIcon;
    @Bind(R.id.result_text)
    TextView mResultText;
    @Bind(R.id.exit)
    TextView mExit;
    private int type = 0;
    private int option=0;
    @Override
    protected int initLayout() {
        return R.layout.activity_pay_status;
    }
    @Override
    protected void initView() {
        setTitle("交易结果");
        setBackEnable();
        // A missing extra defaults to 0, so an intent without INTENT_TYPE shows success.
        type = getIntent().getIntExtra(INTENT_TYPE,0);
        option=getIntent().getIntExtra(INTENT_OPTION,0);
        if (type == 0){
            mResultIcon.setImageResource(R.mipmap.ic_pay_success);
            mResultText.setText("付款成功");
        }else{
            mResultIcon.setImageResource(R.mipmap.ic_pay_error);
            mResultText.setText("付款失败");
        }
        // Applied after the type branch, so it overrides the text under either icon.
        if (option==1){
            mResultText.setText("提交成功，请等待审核");
        }
    }
    @Override
    protected void initData() {

    }

    @OnClick(R.id.exit)
    void exit(){
        finish();
    }
}
