/*
 * Shows the score detail fragment. On opening, it removes the unread score count from the overall
 * unread count in shared preferences, then posts a NewMessageEvent.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分明细 (UserScoreFragment)。打开后清掉"线上提示"的未读数。
 */
public class UserScoreActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_user_score;
    }

    @Override
    protected void initView() {
        setTitle("积分明细");
        setBackEnable();
        getSupportFragmentManager().beginTransaction().replace(R.id.user_score_content, new UserScoreFragment()).commit();

        changeNumber();
        EventBus.getDefault().post(new NewMessageEvent());
    }

    /**
     * 从未读消息数中扣除新的积分消息数
     */
    private void changeNumber() {
        int number = sharedPreferencesUtil.getInt("new_message", 0);
        int userScore = sharedPreferencesUtil.getInt("new_user_score", 0);
        // Never goes below zero: 4 unread with 1 new score message leaves 3, and 1 with 4 leaves
        // 0. The score count is then reset, so a second visit subtracts nothing.
        sharedPreferencesUtil.putInt("new_message", number - userScore > 0 ? number - userScore : 0);
        sharedPreferencesUtil.putInt("new_user_score", 0);
    }

    @Override
    protected void initData() {

    }
}
