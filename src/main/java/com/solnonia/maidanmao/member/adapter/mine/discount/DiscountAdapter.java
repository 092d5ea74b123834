/*
 * Binds one discount row of a recycler list to a DiscountsView and lets the row open its QR code.
 * initHolder casts the item to a discount record and shows its confirm time, name, serial and
 * expiry. It then styles the row by status: 1 is purple with the will-time-out image and badge, 2
 * is red with the can-use image and -1 as badge, and any other value is orange with the time-out
 * image and can-not-use badge. A tap passes the qrcode to showCode on the hosting
 * DiscountActivity.
 */
package com.solnonia.maidanmao.member.adapter.mine.discount;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.discount.DiscountRequest;
import com.solnonia.maidanmao.member.ui.mine.discount.DiscountActivity;
import com.solnonia.maidanmao.widget.DiscountsView;

import java.util.List;

public class DiscountAdapter extends BaseRecyclerAdapter {
    public DiscountAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_mine_discount_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Final so the click listener can capture it; the list must hold only discount records or
        // this cast throws.
        final DiscountRequest.DiscountResponse.Data discount = (DiscountRequest.DiscountResponse.Data) baseReponse;
        DiscountsView discountsView = (DiscountsView) hoder.getViewById(R.id.discount_view);
        discountsView.setConfirm(discount.confirm_time);
        discountsView.setName("名称: " + discount.name);
        discountsView.setSn("序列号: " + discount.youhui_sn);
        discountsView.setEndTime("有效期至: " + discount.expire_time);
        if (discount.status == 1) {
            discountsView.setMainColor(R.color.coupon_purple_main);
            discountsView.setSecondColor(R.color.coupon_purple_second);
            discountsView.setContentIcon(R.drawable.ic_discount_will_time_out);
            discountsView.setStatusIcon(R.mipmap.ic_coupon_will_time_out);
        } else if (discount.status == 2) {
            discountsView.setMainColor(R.color.coupon_will_red_main);
            discountsView.setSecondColor(R.color.coupon_will_red_second);
            discountsView.setContentIcon(R.drawable.ic_discount_can_use);
            discountsView.setStatusIcon(-1);
        } else {
            discountsView.setMainColor(R.color.coupon_orange_main);
            discountsView.setSecondColor(R.color.coupon_orange_second);
            discountsView.setContentIcon(R.drawable.ic_discount_time_out);
            discountsView.setStatusIcon(R.mipmap.ic_coupon_can_not_use);
        }
        // Replaced on each bind so a recycled row never opens the previous discount's code;
        // mContext must be a DiscountActivity or the click throws ClassCastException.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DiscountActivity) mContext).showCode(discount.qrcode);
            }
        });
    }
}
