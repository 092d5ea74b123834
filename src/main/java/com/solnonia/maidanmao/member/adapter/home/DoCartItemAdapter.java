/*
 * Binds one goods entry of a cart per row, with its image, names, quantity and either a money
 * price or a points cost.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.DoCartRequest;

import java.util.List;

public class DoCartItemAdapter extends BaseRecyclerAdapter {

    public DoCartItemAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_docart_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        DoCartRequest.DoCartResponse.Data.CartList.GoodsList goodsList = (DoCartRequest.DoCartResponse.Data.CartList.GoodsList) baseReponse;

        ImageLoderUtils.loadImage(goodsList.icon, (ImageView) hoder.getViewById(R.id.product_image));

        hoder.setText(R.id.name, goodsList.name);
        hoder.setText(R.id.sub_name, goodsList.sub_name);

        // The points cost is shown only when price is null, empty or exactly the string "0". So
        // price "0" with score 100 shows "100积分", price "12.5" shows "¥12.5", and "0.00" still
        // shows "¥0.00".
        if (TextUtils.isEmpty(goodsList.price) || goodsList.price.equals("0")) {
            hoder.setText(R.id.price, goodsList.score + "积分");
        } else {
            hoder.setText(R.id.price, "¥" + goodsList.price);
        }
        hoder.setText(R.id.buy_number, "x" + goodsList.number);
    }
}
