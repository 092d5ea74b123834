/*
 * Fills history rows from the FhlistRequest history list with review status, sup_name, time, type,
 * the amount spent and the points earned. Only unreviewed rows show a delete button, which passes
 * the row's id to OfflineHistoryActivity.deleteXXFH. The hosting context must be that activity for
 * the tap to work.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.FhlistRequest;
import com.solnonia.maidanmao.member.ui.mine.OfflineHistoryActivity;

import java.util.List;

public class OfflineHistoryAdapter extends BaseRecyclerAdapter {
    public OfflineHistoryAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_offline_history_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem reponse) {
        super.initHolder(hoder, reponse);
        final FhlistRequest.FhlistResponse.Data.History data = (FhlistRequest.FhlistResponse.Data.History) reponse;
        TextView status = (TextView) hoder.getViewById(R.id.status);
        // Status 0 shows 未审核 in orange with the delete button; any other status shows 已返还 in grey
        // and hides it. Both branches set the button's visibility, so a reused row never keeps the
        // state of an earlier item.
        if (data.status==0) {
            status.setText("未审核");
            status.setTextColor(mContext.getResources().getColor(R.color.orange));
            hoder.getViewById(R.id.delete_history).setVisibility(View.VISIBLE);
        }else {
            status.setTextColor(mContext.getResources().getColor(R.color.cat_color_gray_four));
            status.setText("已返还");
            hoder.getViewById(R.id.delete_history).setVisibility(View.GONE);
        }
        hoder.setText(R.id.sup_name,data.sup_name);
        hoder.setText(R.id.time,data.time);
        hoder.setText(R.id.type,data.type);
        TextView money = (TextView) hoder.getViewById(R.id.money);
        // Builds 消费 <money> 元 with only the amount coloured; money "58" gives 消费 58 元 with 58 in
        // red.
        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("消费 ");
        StyleString append = new StyleString(data.money);
        append.setForegroundColor(mContext.getResources().getColor(R.color.cat_alpha_red_color));
        styleStringBuilder.append(append);
        styleStringBuilder.append(" 元");
        money.setText(styleStringBuilder.build());
        TextView score = (TextView) hoder.getViewById(R.id.score);
        // Same pattern for points: score "12" gives + 12 积分 with 12 in green.
        StyleStringBuilder styleStringBuilder1 = new StyleStringBuilder();
        styleStringBuilder1.append("+ ");
        StyleString append1 = new StyleString(data.score);
        append1.setForegroundColor(mContext.getResources().getColor(R.color.card_green));
        styleStringBuilder1.append(append1);
        styleStringBuilder1.append(" 积分");
        score.setText(styleStringBuilder1.build());
        // The listener is set on every row, but a hidden button cannot be tapped, so only status 0
        // rows can trigger a delete.
        hoder.getViewById(R.id.delete_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfflineHistoryActivity)mContext).deleteXXFH(data.id);
            }
        });
    }
}
