/*
 * Binds coupon goods to product rows, showing the image, titles, price block, sales count, a
 * struck-through original price and up to four platform icons. A tap opens ProductDetailActivity
 * with the item's name and id. buy_type 0 shows a yuan price next to the original price. Any other
 * buy_type hides the original price and shows return_score in points instead.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;

import java.util.List;

/**
 * 优惠券-优惠券商品列表
 */

public class CouponsProductAdapter extends BaseRecyclerAdapter {
    /**
     * Ids of the four platform icon slots, so no more than four platform images are shown per row.
     */
    private int[] platforms = new int[]{R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public CouponsProductAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_suggest_product, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item must be a Dealdata, or this cast throws ClassCastException.
        final HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata dealdata = (HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata) baseReponse;
        ImageLoderUtils.loadImage(dealdata.img, (ImageView) hoder.getViewById(R.id.product_img));
        hoder.setText(R.id.product_title, dealdata.sub_name);
        hoder.setText(R.id.product_info, dealdata.brief);
        hoder.setText(R.id.product_discount, dealdata.rebate);

        if(dealdata.buy_type==0) {
            hoder.setText(R.id.current_price, dealdata.current_price + "元");
            hoder.setText(R.id.origin_price, "原价: " + dealdata.origin_price + "元");
            hoder.getViewById(R.id.origin_price).setVisibility(View.VISIBLE);
        }else{
            // The yuan text set here is overwritten below, so with return_score 200 the row ends
            // up showing 200积分.
            hoder.setText(R.id.current_price, dealdata.current_price + "元");
            hoder.setText(R.id.origin_price, "原价: " + dealdata.origin_price + "元");
            hoder.getViewById(R.id.origin_price).setVisibility(View.GONE);
            hoder.setText(R.id.current_price, dealdata.return_score + "积分");
        }
        hoder.setText(R.id.has_sell_number, "已售: " + dealdata.buy_count);
        hoder.setText(R.id.reback_score, "返" + dealdata.rebate + "积分");
        TextView originPrice = (TextView)hoder.getViewById(R.id.origin_price);
        // OR-ing the flag keeps the paint's existing flags while adding strike-through.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener captures this bind's dealdata, and a later bind of the same view replaces
        // it.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_product_name",dealdata.name);
                intent.putExtra("intent_id",dealdata.id);

                mContext.startActivity(intent);
            }
        });
        // With two platform entries, slots 0 and 1 become visible with icons while slots 2 and 3
        // are set GONE; GONE is set explicitly because a recycled row keeps its earlier
        // visibility.
        for (int i=0;i<4;i++) {
            if (i < dealdata.platform.size()) {
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(dealdata.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            }else{
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }
    }
}
