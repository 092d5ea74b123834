/*
 * Plain screen that shows the lottery-ticket layout with a fixed title and a back button; it loads
 * no data.
 */
package com.solnonia.maidanmao.member.ui.mine;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

/**
 * 我的抽奖券
 */
public class MyTicketActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_my_ticket;
    }

    @Override
    protected void initView() {
        setTitle("我的抽奖券");
        setBackEnable();
    }

    @Override
    protected void initData() {

    }
}
