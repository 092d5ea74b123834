/*
 * Shows the share-money detail fragment. On opening, it removes the unread share-money count from
 * the overall unread count stored in shared preferences, then posts a NewMessageEvent once the
 * counts are written.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享金明细 (UserExperienceFragment)。打开后清掉分享金的未读数。
 */
public class UserExperienceActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_user_experience;
    }

    @Override
    protected void initView() {
        setTitle("分享金明细");
        setBackEnable();
        getSupportFragmentManager().beginTransaction().replace(R.id.user_experience_content, new UserExperienceFragment()).commit();

        changeNumber();
        EventBus.getDefault().post(new NewMessageEvent());
    }

    /**
     * 从未读消息数中扣除新的分享金消息数
     */
    private void changeNumber() {
        int number = sharedPreferencesUtil.getInt("new_message", 0);
        int share = sharedPreferencesUtil.getInt("new_share", 0);
        // Subtracts and clamps at zero: 5 unread with 3 share messages gives 2, while 2 unread
        // with 3 gives 0.
        sharedPreferencesUtil.putInt("new_message", number - share > 0 ? number - share : 0);
        sharedPreferencesUtil.putInt("new_share", 0);
    }

    @Override
    protected void initData() {

    }
}
