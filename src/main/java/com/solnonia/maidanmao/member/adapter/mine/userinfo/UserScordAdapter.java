package com.solnonia.maidanmao.member.adapter.mine.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserScoreRequest;

import java.util.List;

public class UserScordAdapter extends BaseRecyclerAdapter {
    public UserScordAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_common_alarm, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Items must be UserScoreResponse.Data.Scores; any other item type throws
        // ClassCastException here.
        UserScoreRequest.UserScoreResponse.Data.Scores scores = (UserScoreRequest.UserScoreResponse.Data.Scores) baseReponse;
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("会员积分提醒 ");
        // A '-' anywhere in score marks a deduction, shown red as given; otherwise '+' is prefixed
        // and shown blue, so "20" becomes "+20".
        if (scores.score.contains("-")) {
            stringBuilder.append(new StyleString(scores.score).setForegroundColor(Color.RED));
        } else {
            stringBuilder.append(new StyleString("+" + scores.score).setForegroundColor(Color.BLUE));
        }
        ((TextView) hoder.getViewById(R.id.alarm_title)).setText(stringBuilder.build());
        hoder.setText(R.id.alarm_time, scores.time);
        hoder.setText(R.id.alarm_content, scores.info);
    }
}
