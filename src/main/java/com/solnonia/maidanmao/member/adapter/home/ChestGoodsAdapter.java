/*
 * Binds goods entries from ChestGoodsRequest into view_chest_goods rows showing image, name,
 * brief, supplier and time. A tap opens DetailActivity with the entry's id and the fixed string
 * "0".
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.ChestGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.event.DetailActivity;

import java.util.List;

public class ChestGoodsAdapter extends BaseRecyclerAdapter {
    public ChestGoodsAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_chest_goods, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Each list item must be ChestGoodsRequest's DataList type, or this cast throws. goods is
        // final so that the click listener keeps this row's entry.
        final ChestGoodsRequest.ChestGoodsResponse.Data.DataList goods = (ChestGoodsRequest.ChestGoodsResponse.Data.DataList) baseReponse;
        ImageLoderUtils.loadImage(goods.image, (ImageView) hoder.getViewById(R.id.product_icon));
        hoder.setText(R.id.product_name, goods.name);
        hoder.setText(R.id.product_brief, goods.brief);
        // The supplier value is shown in the text_warm view.
        hoder.setText(R.id.text_warm,goods.supplier);
        hoder.setText(R.id.product_time,goods.time);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailActivity.startToActivity(mContext,goods.id,"0");
            }
        });
    }
}
