package com.solnonia.maidanmao.member.adapter.mine.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyHistoryRequest;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyHistory;

import java.util.List;

public class TakeMoneyHistoryAdapter extends BaseRecyclerAdapter {
    public TakeMoneyHistoryAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_take_history, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Items must be TakeMoneyHistoryResponse.Data; any other BaseResponseItem type in the list
        // throws ClassCastException here.
        final TakeMoneyHistoryRequest.TakeMoneyHistoryResponse.Data history = (TakeMoneyHistoryRequest.TakeMoneyHistoryResponse.Data) baseReponse;
        StyleStringBuilder stringBuilder = new StyleStringBuilder();
        stringBuilder.append("会员提现提醒 ");
        stringBuilder.append(new StyleString(history.money).setForegroundColor(Color.RED));
        ((TextView) hoder.getViewById(R.id.alarm_title)).setText(stringBuilder.build());
        hoder.setText(R.id.alarm_time, history.time);
        // A fresh builder keeps the content line from repeating the title text built above.
        stringBuilder = new StyleStringBuilder();
        // An empty or null alipay marks a bank withdrawal; the four bank fields are then joined
        // with single spaces inside the brackets.
        if (TextUtils.isEmpty(history.alipay)) {
            stringBuilder.append("银行【" + history.bank_name + " " + history.bank_zh + " " + history.bank_account + " " + history.bank_user + "】");
        } else {
            stringBuilder.append("支付宝【" + history.alipay + "】");
        }
        ((TextView) hoder.getViewById(R.id.alarm_content)).setText(stringBuilder.build());
        // Only status "0" shows as unreviewed in red; every other value shows as reviewed in blue.
        if (history.status.equals("0")) {
            ((TextView) hoder.getViewById(R.id.status)).setTextColor(mContext.getResources().getColor(R.color.cat_alpha_red_color));
            ((TextView) hoder.getViewById(R.id.status)).setText("未审核");
        } else {
            ((TextView) hoder.getViewById(R.id.status)).setTextColor(Color.BLUE);
            ((TextView) hoder.getViewById(R.id.status)).setText("已审核");
        }
        hoder.getViewById(R.id.delete).setVisibility(View.GONE);
        hoder.getViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TakeMoneyHistory) mContext).deleteTakeMoney(history.id);
            }
        });
    }
}
