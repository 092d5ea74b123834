/*
 * Lists the current user's won prizes from YunGouMyPrizeRequest in the view_yungou_mine_earn
 * layout. Each row shows the image, the period and name, the price, the orange lucky code and the
 * reveal time. If verify_code is not empty, it is loaded as an image into the code view, and
 * tapping that view calls verifyCode on the host. If verify_code is empty, the code view is
 * hidden, and the to_dp button is shown only when is_dp is 0; tapping it calls toDp on the host.
 * Both callbacks cast mContext to YunGouCenterActivity, so the adapter must be built with that
 * activity as its context.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.YunGouMyPrizeRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouCenterActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class YunGouMineEarnAdapter extends BaRecyclerAdapter<YunGouMyPrizeRequest.YunGouMyPrizeResponse.Data.DataList> {

    /**
     * One fifth of the screen width, shared by the product image and the code image.
     */
    private int imageWidth;

    public YunGouMineEarnAdapter(Context mContext, List<YunGouMyPrizeRequest.YunGouMyPrizeResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_mine_earn;
    }

    @Override
    protected void initContents(BaseHoder hoder, final YunGouMyPrizeRequest.YunGouMyPrizeResponse.Data.DataList dataList, int position) {
        ImageView productImage = (ImageView) hoder.getViewById(R.id.image);
        GlideUtils.loadUrlImage(productImage, dataList.img);

        ImageView code = (ImageView) hoder.getViewById(R.id.code);

        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (1.2f * imageWidth);

        ViewGroup.LayoutParams codeLayoutParams = code.getLayoutParams();
        codeLayoutParams.width = imageWidth;
        codeLayoutParams.height = (int) (1.2f * imageWidth);

        // to_dp is hidden first on every bind, so a recycled row cannot keep it showing. It is
        // shown again only when verify_code is empty and is_dp is 0. If verify_code is set, the
        // code is shown and to_dp stays hidden; if is_dp is 1, both stay hidden.
        hoder.getViewById(R.id.to_dp).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dataList.verify_code)) {
            code.setVisibility(View.VISIBLE);
            // verify_code is passed to GlideUtils as the image URL for the code view.
            GlideUtils.loadUrlImage(code, dataList.verify_code);
        } else {
            code.setVisibility(View.GONE);
            if (dataList.is_dp == 0) {
                hoder.getViewById(R.id.to_dp).setVisibility(View.VISIBLE);
            }
        }
        hoder.setText(R.id.earn_product_name, "(第" + dataList.qs + "期) " + dataList.name);
        // The price is shown after a yuan sign.
        hoder.setText(R.id.earn_product_price, "价值:  ¥" + dataList.price);

        TextView number = (TextView) hoder.getViewById(R.id.earn_product_number);
        StyleStringBuilder builder1 = new StyleStringBuilder();
        builder1.append("幸运云购码: ");
        // This record names the code prize_sn, unlike the sn field used by the history adapters.
        StyleString prizeCode = new StyleString(dataList.prize_sn);
        prizeCode.setForegroundColor(0xFFFF9900);
        builder1.append(prizeCode);
        number.setText(builder1.build());

        hoder.setText(R.id.earn_product_open_time, "揭晓时间: " + dataList.jx_time);

        // When verify_code is empty the code view is GONE, so a listener left from an earlier bind
        // of this holder cannot receive taps.
        if (!TextUtils.isEmpty(dataList.verify_code)) {
            // This cast fails with a ClassCastException at tap time unless mContext is a
            // YunGouCenterActivity. The period is passed on as a string.
            code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((YunGouCenterActivity) mContext).verifyCode(dataList.verify_code, dataList.good_id, dataList.qs + "");
                }
            });

        } else {
            productImage.setOnClickListener(null);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere else on the row opens LotteryActivity with the period and good
                // id.
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });

        // The listener is attached on every bind, but it is only reachable while to_dp is visible.
        // It also needs mContext to be a YunGouCenterActivity.
        hoder.getViewById(R.id.to_dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((YunGouCenterActivity) mContext).toDp(dataList.good_id,dataList.qs + "");
            }
        });
    }
}
