/*
 * Binds badge log entries into rows that show each entry's info text and its badge change,
 * formatted by sign.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.UcBadgeLogRequest;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class WnHistoryAdapter extends BaRecyclerAdapter<UcBadgeLogRequest.UcBadgeLogResponse.Data.DataList> {


    public WnHistoryAdapter(Context mContext, List<UcBadgeLogRequest.UcBadgeLogResponse.Data.DataList> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_wn_history_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, UcBadgeLogRequest.UcBadgeLogResponse.Data.DataList s, int position) {
        hoder.setText(R.id.history_message,s.info);
        // badge is parsed only to test its sign, and the raw string is what is displayed. A
        // positive value such as 5 shows as +5 in one colour, while 0 or -3 show their text
        // unchanged in the other colour.
        if(CommonUtils.stringToDouble(s.badge) > 0){
            ((TextView)hoder.getViewById(R.id.history_number)).setText("+" + s.badge);
            ((TextView)hoder.getViewById(R.id.history_number)).setTextColor(0xff99cccc);
        }else {
            ((TextView)hoder.getViewById(R.id.history_number)).setText(s.badge);
            ((TextView)hoder.getViewById(R.id.history_number)).setTextColor(0xffff9933);
        }

    }
}
