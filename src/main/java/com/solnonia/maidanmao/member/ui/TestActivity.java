/*
 * Test screen that splits the width between two views: a quarter goes to classify and the rest to
 * fragment. On a 1081-pixel screen, integer division gives 270 and 811, so the remainder goes to
 * fragment.
 */
package com.solnonia.maidanmao.member.ui;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class TestActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        setTitle("测试");
        findViewById(R.id.classify).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 4;
        findViewById(R.id.fragment).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected void initData() {

    }
}
