package com.solnonia.maidanmao.member.adapter.mine.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserWasteRequest;

import java.util.List;

public class UserWastAdapter extends BaseRecyclerAdapter {
    public UserWastAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_common_alarm, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Items must be UserWasteResponse.Data.LFPoint; any other item type throws
        // ClassCastException here.
        UserWasteRequest.UserWasteResponse.Data.LFPoint point = (UserWasteRequest.UserWasteResponse.Data.LFPoint) baseReponse;
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("会员浪费提醒  ");
        // A '-' anywhere in point marks a deduction, shown red as given; otherwise '+' is prefixed
        // and shown blue, so "3" becomes "+3".
        if (point.point.contains("-")) {
            stringBuilder.append(new StyleString(point.point).setForegroundColor(Color.RED));
        } else {
            stringBuilder.append(new StyleString("+" + point.point).setForegroundColor(Color.BLUE));
        }
        ((TextView) hoder.getViewById(R.id.alarm_title)).setText(stringBuilder.build());
        hoder.setText(R.id.alarm_time, point.time);
        hoder.setText(R.id.alarm_content, point.info);
    }
}
