/*
 * Binds a store's discount items into rows showing the name, list brief, begin time and icon. A
 * tap opens DiscountDetailActivity with the item's id.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;

import java.util.List;

public class DetailDiscountAdapter extends BaseRecyclerAdapter {

    public DetailDiscountAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_discount_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item must be a Youhui, or this cast throws ClassCastException.
        final StoreDetailRequest.StoreDetailResponse.Data.Youhui youhui = (StoreDetailRequest.StoreDetailResponse.Data.Youhui) baseReponse;
        hoder.setText(R.id.tv_discount_list_title,youhui.name);
        hoder.setText(R.id.tv_discount_list_describe,youhui.list_brief);
        // Only begin_time is shown after the label, so the row shows no end time.
        hoder.setText(R.id.tv_discount_list_time,"时间: "+youhui.begin_time);
        ImageLoderUtils.loadImageNoRound(youhui.icon,(ImageView)hoder.getViewById(R.id.discount_image));
        // The listener captures this bind's item, so a recycled row opens the item it currently
        // shows.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DiscountDetailActivity.class);
                intent.putExtra("intent_id",youhui.id);
                mContext.startActivity(intent);
            }
        });
    }
}
