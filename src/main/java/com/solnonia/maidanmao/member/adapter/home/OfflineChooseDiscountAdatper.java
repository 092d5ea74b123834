/*
 * Binds discount entries from the offline discount response into coupon cards, and on a tap hands
 * the entry's id, an amount and its discount back to ChooseOfflineDiscountActivity through close.
 * The type field decides both how a card is labelled and which amount is sent back. The click
 * handler reads type when tapped, so after setType, cards bound earlier keep their old labels but
 * send the amount for the new type.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.OfflineChooseDiscountRequest;
import com.solnonia.maidanmao.member.ui.home.ChooseOfflineDiscountActivity;
import com.solnonia.maidanmao.widget.CouponsView;

import java.util.List;

public class OfflineChooseDiscountAdatper extends BaseRecyclerAdapter {

    /**
     * 0 selects the coupon layout and any other value the voucher layout; it defaults to 0.
     */
    private int type = 0 ;

    public OfflineChooseDiscountAdatper(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext,R.layout.view_coupon_item,null);
    }

    public void setType(int type){
        this.type= type;
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem reponse) {
        super.initHolder(hoder, reponse);
        // Every list item must be a DataList, or this cast throws ClassCastException.
        final OfflineChooseDiscountRequest.OfflineChooseDiscountResponse.Data.DataList data = (OfflineChooseDiscountRequest.OfflineChooseDiscountResponse.Data.DataList) reponse;
        CouponsView couponsView = (CouponsView) hoder.getViewById(R.id.coupons_view);
        couponsView.setMainColor(R.color.coupon_purple_main);
        couponsView.setSecondColor(R.color.coupon_purple_second);
        couponsView.setTopIcon(R.mipmap.ic_coupon_purple_top);
        couponsView.setBottomIcon(R.mipmap.ic_coupon_purple_bottom);
        couponsView.setStatusIcon(-1);
        if (type==0) {
            couponsView.setName("名称: "+data.name);
            couponsView.setCoupon("优惠券");
            couponsView.setNumber("x1");
            // Sn is cleared first, then set by the checks below, and the last one that matches
            // wins: with discount "8", max "100" and min "20" the card ends as 满100减20, not 折扣: 8.
            couponsView.setSn("");
            couponsView.setEndTime("");
            // A discount of "0" counts as none and leaves the line blank.
            if (!TextUtils.isEmpty(data.discount)&&!data.discount.equals("0")){
                couponsView.setSn("折扣: "+data.discount);
            }
            if (!TextUtils.isEmpty(data.max)){
                couponsView.setSn("满"+data.max+"减"+data.min);
            }
        }else {
            couponsView.setName("名称: "+data.name);
            couponsView.setCoupon("代金券");
            couponsView.setNumber("x1");
            couponsView.setSn("");
            couponsView.setEndTime("");
            // Vouchers always show their money value, whatever the discount fields hold.
            couponsView.setSn("金额: "+data.money);
        }
        // For type 0 the amount sent back is min, otherwise money; discount is passed as it is,
        // and mContext must be a ChooseOfflineDiscountActivity or the cast throws.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = "";
                if (type==0){
                    money = data.min;
                }else {
                    money = data.money;
                }
                ((ChooseOfflineDiscountActivity)mContext).close(data.id,money,data.discount);
            }
        });
    }
}
