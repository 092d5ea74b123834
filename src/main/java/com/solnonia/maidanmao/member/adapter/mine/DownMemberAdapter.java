/*
 * Fills one row per FhjlRequest list entry into the view_offline_reback_item layout. Time, money,
 * score and point are copied straight onto their text views. The info string is split into a user
 * part and a product part, and the split rule depends on whether info contains "店铺".
 */
package com.solnonia.maidanmao.member.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.FhjlRequest;

import java.util.List;

public class DownMemberAdapter extends BaseRecyclerAdapter{
    public DownMemberAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_offline_reback_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        FhjlRequest.FhjlResponse.Data.Lists lists = (FhjlRequest.FhjlResponse.Data.Lists) baseReponse;
        hoder.setText(R.id.cost_time, lists.time);
        hoder.setText(R.id.cost_money, lists.money);
        hoder.setText(R.id.get_score, lists.score);
        hoder.setText(R.id.get_point, lists.point);


        // Both fields are blanked first so that, if the holder view is reused, info that matches
        // no pattern shows empty fields rather than text left from an earlier binding.
        hoder.setText(R.id.cost_user, "");
        hoder.setText(R.id.cost_product, "");

        String info = lists.info;
        if (!info.contains("店铺")) {
            if (!TextUtils.isEmpty(info)) {
                // Without "店铺", the text before the first full-width comma becomes the user and
                // the rest becomes the product: "甲，乙丙" gives user "甲" and product "乙丙".
                hoder.setText(R.id.cost_user, info.substring(0, info.indexOf("，")));
                hoder.setText(R.id.cost_product, info.substring(info.indexOf("，") + 1, info.length()));
            }
        } else {
            String[] split;
            if (!TextUtils.isEmpty(info)) {
                // With "店铺", info must split into exactly three parts on the full-width comma. The
                // product is the middle part from its second character up to "消费": "甲，x乙消费，店铺"
                // gives user "甲" and product "乙".
                split = info.split("，");
                if (split.length == 3) {
                    hoder.setText(R.id.cost_user, split[0]);
                    if (split[1].contains("消费")) {
                        hoder.setText(R.id.cost_product, split[1].substring(1, split[1].indexOf("消费")));
                    }
                } else {
                    // The same three-part rule is retried with the ASCII comma; any other part
                    // count leaves both fields blank.
                    split = info.split(",");
                    if (split.length == 3) {
                        hoder.setText(R.id.cost_user, split[0]);
                        if (split[1].contains("消费")) {
                            hoder.setText(R.id.cost_product, split[1].substring(1, split[1].indexOf("消费")));
                        }
                    }
                }
            }
        }
    }
}
