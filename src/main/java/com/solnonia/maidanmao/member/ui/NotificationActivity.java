/*
 * Shows a pushed message's text over the lock screen and, when the text is tapped, opens the
 * message box and closes itself. The text arrives in the "content" extra and is read once in
 * initView.
 */
package com.solnonia.maidanmao.member.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.MessageActivity;

/**
 * 锁屏时收到推送, 在锁屏上显示推送内容 (extra "content"), 点击进入消息盒子。
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    private static final String INTENT_CONTENT = "content";

    @Override
    protected int initLayout() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        // These window flags let the activity appear above the keyguard and switch the screen on
        // when it starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setTitle("买单猫");
        setBackEnable();
        TextView content = (TextView) findViewById(R.id.notification_content);
        content.setText(getIntent().getStringExtra(INTENT_CONTENT));
        content.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(mContext, MessageActivity.class));
        // Finishing removes this lock-screen page, so Back from the message box does not return to
        // it.
        finish();
    }
}
