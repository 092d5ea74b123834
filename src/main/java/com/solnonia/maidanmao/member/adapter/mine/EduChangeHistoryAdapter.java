/*
 * Fills one row per EduListResponse entry into the shared view_common_alarm layout. Every row gets
 * the fixed title "额度变更" and a sentence built from the entry's time and edu values.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.EduListRequest;

import java.util.List;

public class EduChangeHistoryAdapter extends BaseRecyclerAdapter{
    public EduChangeHistoryAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_common_alarm, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        EduListRequest.EduListResponse.Data.DataList data = (EduListRequest.EduListResponse.Data.DataList) baseReponse;
        hoder.setText(R.id.alarm_title, "额度变更");
        // With time "T" and edu "E", the content reads "会员于 T 额度变化了: E".
        hoder.setText(R.id.alarm_content, "会员于 " + data.time + " 额度变化了: " + data.edu);
    }
}
