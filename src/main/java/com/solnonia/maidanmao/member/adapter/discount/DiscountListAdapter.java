/*
 * Binds discount entries into view_discount_item rows showing image, name, brief and a
 * begin-to-end date range, and opens DiscountDetailActivity for the tapped entry. Each item
 * arrives as a BaseResponseItem and is cast to DiscountListRequest's Youhuis type, so the list may
 * hold only that type.
 */
package com.solnonia.maidanmao.member.adapter.discount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.discount.DiscountListRequest;
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;

import java.util.List;

public class DiscountListAdapter extends BaseRecyclerAdapter {

    public DiscountListAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_discount_item,null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // The cast throws ClassCastException if any other BaseResponseItem subtype is in the list.
        // youhuis is final so that the click listener captures this row's entry.
        final DiscountListRequest.DiscountListResponse.Data.Youhuis youhuis = (DiscountListRequest.DiscountListResponse.Data.Youhuis) baseReponse;
        ImageLoderUtils.loadImage(youhuis.img, (ImageView) hoder.getViewById(R.id.discount_image));
        hoder.setText(R.id.tv_discount_list_title, youhuis.name);
        hoder.setText(R.id.tv_discount_list_describe, youhuis.brief);
        hoder.setText(R.id.tv_discount_list_time, youhuis.begin_date + " 至 " + youhuis.end_date);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, DiscountDetailActivity.class);
                // The entry id is passed under the "intent_id" extra key.
                intent.putExtra("intent_id",youhuis.id);
                mContext.startActivity(intent);
            }
        });
    }
}
