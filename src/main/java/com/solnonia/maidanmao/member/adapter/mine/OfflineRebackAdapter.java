/*
 * Fills one row per FhjlRequest list entry into view_offline_reback_item. The info text is split
 * into a user field and a product field; when it cannot be split, the whole text and the name set
 * through setUserName are shown instead. Score and point are shown with a leading "+". A discuss
 * button appears unless sid is "0", and it opens AddDpActivity for that sid.
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.FhjlRequest;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;

import java.util.List;

public class OfflineRebackAdapter extends BaseRecyclerAdapter {
    /**
     * Starts as an empty string so the fallback branch never shows null before setUserName is
     * called.
     */
    private String userName = "";

    /**
     * Only rows bound after this call use the new name; this method does not trigger a rebind by
     * itself.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public OfflineRebackAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_offline_reback_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);

        final FhjlRequest.FhjlResponse.Data.Lists lists = (FhjlRequest.FhjlResponse.Data.Lists) baseReponse;
        // Both fields are cleared so that empty info leaves them blank instead of showing text
        // from a reused holder.
        hoder.setText(R.id.cost_user, "");
        hoder.setText(R.id.cost_product, "");
        String info = lists.info;
        String[] split;
        if (!TextUtils.isEmpty(info)) {
            // Info must split into exactly three parts on the full-width comma. The product is the
            // middle part from its second character up to "消费": "甲，x乙消费，丙" gives user "甲" and
            // product "乙".
            split = info.split("，");
            if (split.length == 3) {
                hoder.setText(R.id.cost_user, split[0]);
                if (split[1].contains("消费")) {
                    hoder.setText(R.id.cost_product, split[1].substring(1, split[1].indexOf("消费")));
                }
            } else {
                split = info.split(",");
                if (split.length == 3) {
                    hoder.setText(R.id.cost_user, split[0]);
                    if (split[1].contains("消费")) {
                        hoder.setText(R.id.cost_product, split[1].substring(1, split[1].indexOf("消费")));
                    }
                } else {
                    // Fallback when neither comma gives three parts: the whole info text goes in
                    // the product field and userName in the user field.
                    hoder.setText(R.id.cost_product, lists.info);
                    hoder.setText(R.id.cost_user, userName);
                }
            }
        }
        hoder.setText(R.id.cost_time, lists.time);
        hoder.setText(R.id.cost_money, lists.money);
        // Score "5" and point "2" display as "+5" and "+2".
        hoder.setText(R.id.get_score, "+" + lists.score);
        hoder.setText(R.id.get_point, "+" + lists.point);

        // sid is compared as the string "0". The click listener is attached in both cases, but the
        // button can only be tapped when it is visible.
        if (lists.sid.equals("0")) {
            hoder.getViewById(R.id.discuss).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.discuss).setVisibility(View.VISIBLE);
        }
        hoder.getViewById(R.id.discuss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDpActivity.startActivity(mContext, lists.sid, "xx", "0");
            }
        });
    }
}
