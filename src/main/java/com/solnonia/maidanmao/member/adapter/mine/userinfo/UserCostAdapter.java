package com.solnonia.maidanmao.member.adapter.mine.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.UserCostRequest;

import java.util.List;

public class UserCostAdapter extends BaseRecyclerAdapter {
    public UserCostAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_common_alarm, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Items must be UserCostResponse.Data.Moneys; any other item type throws
        // ClassCastException here.
        UserCostRequest.UserCostResponse.Data.Moneys moneys = (UserCostRequest.UserCostResponse.Data.Moneys) baseReponse;
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("会员消费提醒 ");
        // A '-' anywhere in money marks a deduction, shown red as given; otherwise '+' is prefixed
        // and shown blue, so "12.50" becomes "+12.50".
        if (moneys.money.contains("-")) {
            stringBuilder.append(new StyleString(moneys.money).setForegroundColor(Color.RED));
        } else {
            stringBuilder.append(new StyleString("+" + moneys.money).setForegroundColor(Color.BLUE));
        }
        ((TextView) hoder.getViewById(R.id.alarm_title)).setText(stringBuilder.build());
        hoder.setText(R.id.alarm_time, moneys.time);
        hoder.setText(R.id.alarm_content, moneys.info);
    }
}
