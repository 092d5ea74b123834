/*
 * Renders promotional goods from the home coupons response as product cards and opens the product
 * detail screen for a tapped item. Each bind fills the image, rebate, prices, sales count and name
 * from one Dealdata record. It then sets a fresh click listener that captures that same record.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class CXListAdapter extends BaRecyclerAdapter<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata> {
    public CXListAdapter(Context mContext, List<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_cx_list_new_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata dealdata, int position) {
        ImageLoderUtils.loadImageNoRound(dealdata.img, (ImageView) hoder.getViewById(R.id.cx_img));
        // The rebate appears twice: on its own in cx_discount, and inside the points text on the
        // next line, so a rebate of 5 gives "返5积分".
        hoder.setText(R.id.cx_discount, dealdata.rebate);
        hoder.setText(R.id.cx_fh, "返" + dealdata.rebate + "积分");
        // Prices are shown exactly as received, with only a prefix and no formatting or rounding,
        // so a current_price of 12.5 displays as "¥12.5".
        hoder.setText(R.id.cx_price, "¥" + dealdata.current_price);
        hoder.setText(R.id.cx_name, dealdata.name);
        hoder.setText(R.id.buy_count, "销量 " + dealdata.buy_count);
        TextView olderPrice = ((TextView) hoder.getViewById(R.id.older_price));
        olderPrice.setText("原价 " + dealdata.origin_price);
        // Strike-through is added to the existing paint flags, and the paint belongs to
        // this view. A recycled row keeps this setting.
        olderPrice.getPaint().setFlags(olderPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener is set on every bind, so a recycled row opens the item it currently shows
        // and not one bound earlier.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                // The detail screen gets the item id under the key "intent_id", and whatever reads
                // it must use that same key.
                intent.putExtra("intent_id", dealdata.id);
                mContext.startActivity(intent);
            }
        });
    }
}
