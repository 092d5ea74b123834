/*
 * Fills one row per MembersResponse user into view_down_users_items, showing name, money, score
 * and point. Tapping the row opens DownMemberActivity with that user's name and id.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.MembersRequest;
import com.solnonia.maidanmao.member.ui.mine.personcenter.DownMemberActivity;

import java.util.List;

public class DownUsersAdapter extends BaseRecyclerAdapter{
    public DownUsersAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_down_users_items, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Declared final so the click listener can capture it. Each binding sets a new listener on
        // the row, which replaces the old one, so the tap always opens the user currently bound to
        // that row.
        final MembersRequest.MembersResponse.Data.User user = (MembersRequest.MembersResponse.Data.User) baseReponse;
        hoder.setText(R.id.name, user.name);
        hoder.setText(R.id.money, user.money);
        hoder.setText(R.id.score, user.score);
        hoder.setText(R.id.point, user.point);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownMemberActivity.startToActivity(mContext, user.name, user.id);
            }
        });
    }
}
