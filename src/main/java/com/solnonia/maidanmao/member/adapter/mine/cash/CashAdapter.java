/*
 * Fills one cash-voucher row of a recycler list. createHolderView inflates the shared coupon item
 * layout. initHolder runs for each bound row: it casts the item to a cash voucher record and
 * writes its password, name, serial number, validity, use limit and amount into the CouponsView.
 * It then picks a colour scheme from the status: 1 is purple with the will-time-out badge, 2 is
 * red with -1 passed as the badge, and any other value is orange with the can-not-use badge.
 */
package com.solnonia.maidanmao.member.adapter.mine.cash;

import android.content.Context;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.cash.CashRequest;
import com.solnonia.maidanmao.widget.CouponsView;

import java.util.List;

public class CashAdapter extends BaseRecyclerAdapter {
    public CashAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_coupon_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // The list must hold only cash voucher records; any other BaseResponseItem subtype makes
        // this cast throw ClassCastException while the row binds.
        CashRequest.CashResponse.Data.DataList coupon = (CashRequest.CashResponse.Data.DataList) baseReponse;
        CouponsView couponsView = (CouponsView) hoder.getViewById(R.id.coupons_view);
        couponsView.setBottomText("密码: " + coupon.pwd);
        // Cash vouchers carry no confirm time, so the field is blanked rather than left over from
        // an earlier row, and then shows the amount.
        couponsView.setConfirm("");
        couponsView.setName("名称: " + coupon.name);
        couponsView.setSn("序列号: " + coupon.sn);
        couponsView.setEndTime("有效期: " + coupon.time);
        couponsView.setNumber("x" + coupon.use_limit);
        couponsView.setConfirm("金额: " + coupon.money + "元");
        couponsView.setCoupon("代金券");
        // Each branch sets all five appearance values, so a recycled view never keeps the colours
        // or icons of the row it showed before.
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
    }
}
