/*
 * Binds point goods from HomeScoreGoodsListRequest into the same card layout as the regular
 * product list. Every card shows return_score as its points price, with no money or original
 * price. Tapping a card opens ProductDetailActivity with the product's name and id. Up to four
 * platform icons are shown per card.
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
import com.solnonia.maidanmao.member.net.home.HomeScoreGoodsListRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;

import java.util.List;

public class SuggestScoreProductAdapter extends BaseRecyclerAdapter {

    private int[] platforms = new int[]{R.id.image_one,R.id.image_two,R.id.image_three,R.id.image_four};

    public SuggestScoreProductAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_suggest_product, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem reponse) {
        super.initHolder(hoder, reponse);
        final HomeScoreGoodsListRequest.HomeGoodsListResponse.Dealdata dealdata = (HomeScoreGoodsListRequest.HomeGoodsListResponse.Dealdata) reponse;
        // Uses loadImage, where the regular product list uses loadImageNoRound.
        ImageLoderUtils.loadImage(dealdata.img, (ImageView) hoder.getViewById(R.id.product_img));
        hoder.setText(R.id.product_title, dealdata.sub_name);
        hoder.setText(R.id.product_info, dealdata.brief);
        hoder.setText(R.id.product_discount, dealdata.rebate);
        // The original price is hidden for every item; the strike-through set below has no visible
        // effect.
        hoder.getViewById(R.id.origin_price).setVisibility(View.GONE);
        // current_price shows points only: return_score "150" gives 150积分.
        hoder.setText(R.id.current_price,dealdata.return_score+"积分");
        hoder.setText(R.id.has_sell_number,"已售: "+dealdata.buy_count);
        hoder.setText(R.id.reback_score,"返"+dealdata.rebate+"积分");
        TextView originPrice = (TextView)hoder.getViewById(R.id.origin_price);
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as the regular list: name under intent_product_name and id under
                // intent_id.
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_product_name", dealdata.name);
                intent.putExtra("intent_id", dealdata.id);
                mContext.startActivity(intent);
            }
        });
        //绑定支持的平台图标
        for (int i = 0; i <4 ; i++) {
            // Each of the four slots is shown or hidden on every bind, so a reused card keeps no
            // icons from an earlier item; entries past the fourth are ignored, and a null platform
            // list makes size() throw.
            if (i<dealdata.platform.size()){
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(dealdata.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            }else {
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }
    }
}
