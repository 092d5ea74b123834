/*
 * Fills store-detail rows with deal data through the base adapter's createHolderView and
 * initHolder hooks, one inflated row per Deal. Each bind sets the title, brief, prices, sold count
 * and rebate text, strikes through the original price, and loads the deal image. It also shows up
 * to four platform icons and makes the whole row open the product detail screen for that deal.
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
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;

import java.util.List;

public class DetailProductAdapter extends BaseRecyclerAdapter {

    /**
     * View ids of the four platform icon slots, used by index in step with deal.platform.
     */
    private int[] platforms = new int[]{R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public DetailProductAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_detail_product, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item in the list must be a Deal, because any other BaseResponseItem subtype fails
        // this cast.
        final StoreDetailRequest.StoreDetailResponse.Data.Deal deal = (StoreDetailRequest.StoreDetailResponse.Data.Deal) baseReponse;

        hoder.setText(R.id.product_title, deal.sub_name);
        hoder.setText(R.id.product_info, deal.brief);
        hoder.setText(R.id.current_price, deal.current_price + "元");
        hoder.setText(R.id.origin_price, "原价" + deal.origin_price + "元");
        hoder.setText(R.id.has_sell_number, "已售" + deal.buy_count);
        hoder.setText(R.id.business_discount, deal.fanli);
        TextView originPrice = (TextView) hoder.getViewById(R.id.origin_price);
        // The strike-through flag is ORed into the paint's existing flags so the other text flags
        // stay as they are.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageLoderUtils.loadImageNoRound(deal.icon, (ImageView) hoder.getViewById(R.id.product_img));
        // The listener is replaced on every bind and captures the final deal, so a reused row
        // opens the deal bound to it last.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_id", deal.id);
                intent.putExtra("intent_product_name", deal.name);
                mContext.startActivity(intent);
            }
        });

        // Slots with a matching platform entry are shown and loaded; the rest are set GONE so a
        // reused row keeps no icons from an earlier deal. For example, with two platforms, slots 0
        // and 1 show images and slots 2 and 3 are hidden, and any entries past the fourth are
        // never shown.
        for (int i = 0; i < 4; i++) {
            if (i < deal.platform.size()) {
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(deal.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            } else {
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }

    }
}
