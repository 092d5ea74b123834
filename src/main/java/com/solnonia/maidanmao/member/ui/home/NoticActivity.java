/*
 * Shows a titled screen with a back control over a fixed layout; it binds no views and loads no
 * data.
 */
package com.solnonia.maidanmao.member.ui.home;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class NoticActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initView() {
        setTitle("站点公告");
        setBackEnable();
    }

    @Override
    protected void initData() {

    }
}
