/*
 * Shows notices as rows of title and publish time, and each row opens its url in WebActivity when
 * tapped; the item list and holders are handled by BaseRecyclerAdapter.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.NoticeRequest;
import com.solnonia.maidanmao.member.ui.home.WebActivity;

import java.util.List;

public class NotieAdapter extends BaseRecyclerAdapter {
    public NotieAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_notice_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item is cast to NoticeResponse.Data, so the list given to the constructor must
        // hold only that type or a ClassCastException follows.
        final NoticeRequest.NoticeResponse.Data data = (NoticeRequest.NoticeResponse.Data) baseReponse;
        hoder.setText(R.id.notice_title, data.title);
        hoder.setText(R.id.notice_time, "发布时间: " + data.time);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startToActivity(mContext, data.url);
            }
        });
    }
}
