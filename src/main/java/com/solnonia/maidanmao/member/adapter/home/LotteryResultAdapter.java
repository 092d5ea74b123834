/*
 * Fills every row from a single layout with three text fields of a draw record: create_time, date
 * (into result_comput_number) and user_name.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.YunGouRecordRequest;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

/**
 * description 开奖结果列表
 */

public class LotteryResultAdapter extends BaRecyclerAdapter<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> {

    public LotteryResultAdapter(Context mContext, List<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_lottery_result_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, YunGouRecordRequest.YunGouRecordResponse.Data.DataList dataList, int position) {
        // The values are shown as sent, with no formatting.
        hoder.setText(R.id.result_time, dataList.create_time);
        hoder.setText(R.id.result_comput_number, dataList.date);
        hoder.setText(R.id.earn_person_name, dataList.user_name);
    }
}
