/*
 * Shows a user's purchased deal coupons as styled coupon cards and picks colours and icons from
 * each coupon's status. When a card is tapped, it asks the hosting order screen to show a code.
 * Each bind fills the text fields first, then runs one of three style branches, then attaches the
 * click listener.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.UcDealCouponRequest;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;
import com.solnonia.maidanmao.widget.CouponsView;

import java.util.List;

public class CXOrderAdapter extends BaRecyclerAdapter<UcDealCouponRequest.UcDealCouponResponse.Data.Datalist> {
    public CXOrderAdapter(Context mContext, List<UcDealCouponRequest.UcDealCouponResponse.Data.Datalist> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_coupon_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final UcDealCouponRequest.UcDealCouponResponse.Data.Datalist datalist, int position) {
        CouponsView couponsView = (CouponsView) hoder.getViewById(R.id.coupons_view);
        couponsView.setBottomText("密码: " + datalist.password);
        // Unlike the fields around it, the confirm time is passed through without a label prefix.
        couponsView.setConfirm(datalist.confirm_time);
        couponsView.setName("名称: " + datalist.sub_name);
        couponsView.setSn("序列号: " + datalist.couponSn);
        couponsView.setEndTime("有效期至: " + datalist.end_time);

        // Every card shows the fixed quantity "x1", whatever the record holds.
        couponsView.setNumber("x1");
        // Status 1 gets the purple style with the will-time-out stamp. Status 2 gets the red style
        // and passes -1 instead of a stamp icon. Every other status, including 3, gets the orange
        // style with the can-not-use stamp.
        if (datalist.status == 1) {
            couponsView.setMainColor(R.color.coupon_purple_main);
            couponsView.setSecondColor(R.color.coupon_purple_second);
            couponsView.setTopIcon(R.mipmap.ic_coupon_purple_top);
            couponsView.setBottomIcon(R.mipmap.ic_coupon_purple_bottom);
            couponsView.setStatusIcon(R.mipmap.ic_coupon_will_time_out);
        } else if (datalist.status == 2) {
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
        // The listener captures this row's record. The cast needs the context to be a
        // CxOrderActivity, or a tap throws ClassCastException.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupons with status 3 have no code to show
                if (datalist.status != 3)
                    ((CxOrderActivity) mContext).showCode(datalist.qrcode, datalist.id, datalist.password);
            }
        });
    }
}
