/*
 * Shows a screen titled for phone login using the activity_phone_login layout, with a back action
 * and no data to load.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class UserPhoneLoginActivity extends BaseActivity {
    
    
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
