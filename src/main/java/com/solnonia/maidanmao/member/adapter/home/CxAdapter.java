/*
 * Binds a store's promotion deals into list rows, showing the title, brief, yuan prices with a
 * struck-through original, sales count, a rebate text, the icon and up to four platform images. A
 * tap opens ProductDetailActivity with the deal's id and name.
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

public class CxAdapter extends BaseRecyclerAdapter {

    /**
     * Ids of the four platform image slots, which caps the icons shown per row at four.
     */
    private int[] platforms = new int[]{R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public CxAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_cx_list_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item must be a Cxdeals, or this cast throws ClassCastException.
        final StoreDetailRequest.StoreDetailResponse.Data.Cxdeals cxdeals = (StoreDetailRequest.StoreDetailResponse.Data.Cxdeals) baseReponse;
        hoder.setText(R.id.product_title,cxdeals.sub_name);
        hoder.setText(R.id.product_info,cxdeals.brief);
        hoder.setText(R.id.current_price,cxdeals.current_price+"元");
        hoder.setText(R.id.origin_price,"原价" + cxdeals.origin_price+"元");
        hoder.setText(R.id.has_sell_number,"已售" + cxdeals.buy_count);
        hoder.setText(R.id.business_discount,cxdeals.fanli);
        TextView originPrice = (TextView)hoder.getViewById(R.id.origin_price);
        // OR-ing adds strike-through without clearing the paint's other flags.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoderUtils.loadImageNoRound(cxdeals.icon,(ImageView)hoder.getViewById(R.id.product_img));
        // The click handler captures this bind's deal, so a rebound row opens the deal it now
        // shows.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_id",cxdeals.id);
                intent.putExtra("intent_product_name",cxdeals.name);
                mContext.startActivity(intent);
            }
        });
        // Slots below platform.size() are shown and loaded, and the rest are hidden; with one
        // entry, slot 0 is shown and slots 1 to 3 are GONE, which also resets recycled rows.
        for (int i=0;i<4;i++) {
            if (i < cxdeals.platform.size()) {
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(cxdeals.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            }else{
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }
    }
}
