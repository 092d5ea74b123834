/*
 * Shows one lower-level member's details in a DownMemberFragment, with the member's name as the
 * title. startToActivity is the entry point and supplies both extras. initView reads them back and
 * hands them to the fragment before committing it into the container.
 */
package com.solnonia.maidanmao.member.ui.mine.personcenter;

import android.content.Context;
import android.content.Intent;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

/**
 * 一个下级成员的明细 (DownMemberFragment)。
 */
public class DownMemberActivity extends BaseActivity {

    private static final String INTENT_USER_NAME = "intent_user_name";
    private static final String INTENT_USER_ID = "intent_user_id";

    public static void startToActivity(Context context, String name, String userID) {
        Intent intent = new Intent(context, DownMemberActivity.class);
        intent.putExtra(INTENT_USER_NAME, name);
        intent.putExtra(INTENT_USER_ID, userID);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_down_member;
    }

    @Override
    protected void initView() {
        String name = getIntent().getStringExtra(INTENT_USER_NAME);
        setTitle(name);
        setBackEnable();

        DownMemberFragment downMemberFragment = new DownMemberFragment();
        // The ID and name come from startToActivity; a launch without them passes null to the
        // fragment.
        downMemberFragment.setUserID(getIntent().getStringExtra(INTENT_USER_ID));
        downMemberFragment.setuserName(name);
        downMemberFragment.setQb("1");
        // replace keeps only one fragment in the container, even if this runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.down_member_content, downMemberFragment).commit();
    }

    @Override
    protected void initData() {

    }
}
