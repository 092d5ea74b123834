/*
 * Binds one coupon row of a recycler list to the shared coupon item layout and lets the row open
 * its QR code. initHolder casts the item to a coupon record and copies its password, confirm time,
 * name, serial, end date and count into the CouponsView. It styles the row purple, red or orange
 * for status 1, 2 or any other value. A tap calls showCode on the hosting CouponActivity with that
 * coupon's qrcode.
 */
package com.solnonia.maidanmao.member.adapter.mine.coupon;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.coupon.CouponRequest;
import com.solnonia.maidanmao.member.ui.mine.coupon.CouponActivity;
import com.solnonia.maidanmao.widget.CouponsView;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter {
    public CouponAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_coupon_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Declared final so the anonymous click listener below can capture it; the cast assumes
        // every list item is a coupon record.
        final CouponRequest.CouponResponse.Data coupon = (CouponRequest.CouponResponse.Data) baseReponse;
        CouponsView couponsView = (CouponsView) hoder.getViewById(R.id.coupons_view);
        couponsView.setBottomText("密码: " + coupon.password);
        // Unlike the other fields, the confirm time is shown as received, with no label prefix.
        couponsView.setConfirm(coupon.confirm_time);
        couponsView.setName("名称: " + coupon.sub_name);
        couponsView.setSn("序列号: " + coupon.couponSn);
        couponsView.setEndTime("有效期至: " + coupon.end_time);
        couponsView.setNumber("x" + coupon.number);
        if (coupon.status == 1) {
            couponsView.setMainColor(R.color.coupon_purple_main);
            couponsView.setSecondColor(R.color.coupon_purple_second);
            couponsView.setTopIcon(R.mipmap.ic_coupon_purple_top);
            couponsView.setBottomIcon(R.mipmap.ic_coupon_purple_bottom);
            couponsView.setStatusIcon(R.mipmap.ic_coupon_will_time_out);
        } else if (coupon.status == 2) {
            couponsView.setMainColor(R.color.coupon_will_red_main);
            couponsView.setSecondColor(R.color.coupon_will_red_second);
            couponsView.setTopIcon(R.mipmap.ic_coupon_red_top);
            couponsView.setBottomIcon(R.mipmap.ic_coupon_red_bottom);
            couponsView.setStatusIcon(-1);
        } else {
            couponsView.setMainColor(R.color.coupon_orange_main);
            couponsView.setSecondColor(R.color.coupon_orange_second);
            couponsView.setTopIcon(R.mipmap.ic_coupon_orange_top);
            couponsView.setBottomIcon(R.mipmap.ic_coupon_orange_bottom);
            couponsView.setStatusIcon(R.mipmap.ic_coupon_can_not_use);
        }
        // A new listener is set on every bind, replacing the one left by the row this recycled
        // view last showed. The handler casts mContext, so the adapter must be built with a
        // CouponActivity or the tap throws ClassCastException.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CouponActivity) mContext).showCode(coupon.qrcode);
            }
        });
    }
}
