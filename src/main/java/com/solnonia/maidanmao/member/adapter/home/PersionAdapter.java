/*
 * Shows participants from JoinsRequest in InvolveItemView rows: user name, avatar, time, and an
 * activity line built from type and info.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.member.net.home.JoinsRequest;
import com.solnonia.maidanmao.widget.InvolveItemView;

import java.util.List;

public class PersionAdapter extends BaseRecyclerAdapter {
    public PersionAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        // Built in code rather than inflated, so initHolder can cast itemView to InvolveItemView.
        return new InvolveItemView(mContext);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem reponse) {
        super.initHolder(hoder, reponse);
        // The activity line starts with a space: type "A" and info "B" give " 在A B".
        JoinsRequest.JoinsResponse.Data.DataList dataList = (JoinsRequest.JoinsResponse.Data.DataList) reponse;
        ((InvolveItemView)hoder.itemView).setUserName(dataList.user);
        ((InvolveItemView)hoder.itemView).setPersionIP(" 在"+dataList.type + " " + dataList.info);
        ((InvolveItemView)hoder.itemView).setUserAvaster(dataList.avatar);
        ((InvolveItemView)hoder.itemView).setTime(dataList.time);
    }
}
