/*
 * Lists participation records for a cloud purchase detail page, each shown in an InvolveItemView.
 * A row holds the user name, the IP in parentheses and the avatar, plus a time line joining a
 * fixed prefix, the purchase count and create_time.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;

import com.solnonia.maidanmao.member.net.home.YunGouRecordRequest;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;
import com.solnonia.maidanmao.widget.InvolveItemView;

import java.util.List;

/**
 * 猫云详情-参与记录列表
 */

public class CludyInvolvedAdapter extends BaRecyclerAdapter<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> {

    public CludyInvolvedAdapter(Context mContext, List<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View setContentView() {
        return new InvolveItemView(mContext);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return 0;
    }

    /**
     * For num 3, the time line is the fixed prefix, then 3次, a space and create_time; user_ip "x"
     * shows as " (x)" with a leading space.
     */
    @Override
    protected void initContents(BaseHoder hoder, YunGouRecordRequest.YunGouRecordResponse.Data.DataList dataList, int position) {
        ((InvolveItemView) hoder.itemView).setUserName(dataList.user_name);
        ((InvolveItemView) hoder.itemView).setPersionIP(" (" + dataList.user_ip + ")");
        ((InvolveItemView) hoder.itemView).setUserAvaster(dataList.user_img);
        ((InvolveItemView) hoder.itemView).setTime("买单猫云购了" + dataList.num + "次 " + dataList.create_time);
    }
}
