/*
 * Shows a phone login screen with only its layout, title and back button, and initData loads
 * nothing.
 */
package com.solnonia.maidanmao.member.ui.mine;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class PhoneLoginActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        setTitle("手机登录");
        setBackEnable();
    }

    @Override
    protected void initData() {

    }
}
