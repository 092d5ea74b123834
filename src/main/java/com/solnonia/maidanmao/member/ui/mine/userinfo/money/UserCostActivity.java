/*
 * Balance detail screen: sets the title and back button and puts a UserCostFragment into its
 * container with replace, so a repeated initView leaves only one.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserCostFragment;

/**
 * 余额明细 (UserCostFragment)。
 */
public class UserCostActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_user_cost;
    }

    @Override
    protected void initView() {
        setTitle("余额明细");
        setBackEnable();
        getSupportFragmentManager().beginTransaction().replace(R.id.user_cost_content, new UserCostFragment()).commit();
    }

    @Override
    protected void initData() {

    }
}
