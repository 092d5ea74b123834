package com.solnonia.maidanmao.member.adapter.mine.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserExperienceRequest;

import java.util.List;

/**
 * Rows reuse the shared view_common_alarm layout: colored amount in the title, then time and info.
 */
public class UserExpeienceAdapter extends BaseRecyclerAdapter {
    public UserExpeienceAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_common_alarm, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Items must be UserExperiencResponse.Data.Points; any other item type throws
        // ClassCastException here.
        UserExperienceRequest.UserExperiencResponse.Data.Points points = (UserExperienceRequest.UserExperiencResponse.Data.Points) baseReponse;
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("会员分享金提醒 ");
        // A '-' anywhere in point marks a deduction, shown red as given; otherwise '+' is prefixed
        // and shown blue, so "5" becomes "+5".
        if (points.point.contains("-")) {
            stringBuilder.append(new StyleString(points.point).setForegroundColor(Color.RED));
        } else {
            stringBuilder.append(new StyleString("+" + points.point).setForegroundColor(Color.BLUE));
        }
        ((TextView) hoder.getViewById(R.id.alarm_title)).setText(stringBuilder.build());
        hoder.setText(R.id.alarm_time, points.time);
        hoder.setText(R.id.alarm_content, points.info);
    }
}
