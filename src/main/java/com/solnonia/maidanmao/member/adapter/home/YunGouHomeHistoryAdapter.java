/*
 * Shows drawn-lottery records from JxRecordRequest in the shared view_yungou_mine_earn layout.
 * Each row has the product image, the period and product name, the winning member, the lucky code
 * highlighted in orange, and the reveal time. The verification-code image is always hidden. The
 * layout's second child is also hidden, the row gets horizontal padding and a transparent
 * background, and the first row gets its own background drawable. Tapping a row converts the
 * period string with CommonUtils.stringToInteger and opens LotteryActivity.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.JxRecordRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class YunGouHomeHistoryAdapter extends BaRecyclerAdapter<JxRecordRequest.JxRecordResponse.Data.DataList> {

    /**
     * One fifth of the screen width, worked out in the constructor and used for both image views.
     */
    private int imageWidth;

    public YunGouHomeHistoryAdapter(Context mContext, List<JxRecordRequest.JxRecordResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_mine_earn;
    }

    @Override
    protected void initContents(BaseHoder hoder, final JxRecordRequest.JxRecordResponse.Data.DataList dataList, int position) {
        ImageView productImage = (ImageView) hoder.getViewById(R.id.image);
        // The image load starts before the size is set below; both happen in the same bind, before
        // the row is laid out.
        GlideUtils.loadUrlImage(productImage, dataList.img);

        ImageView code = (ImageView) hoder.getViewById(R.id.code);

        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (1.2f * imageWidth);

        // The code image is sized like the product image, but it is set to GONE just below, so it
        // takes no space.
        ViewGroup.LayoutParams codeLayoutParams = code.getLayoutParams();
        codeLayoutParams.width = imageWidth;
        codeLayoutParams.height = (int) (1.2f * imageWidth);

        // This adapter never shows a verification code, so the view is hidden on every bind.
        code.setVisibility(View.GONE);

        hoder.setText(R.id.earn_product_name, "(第" + dataList.qs + "期) " + dataList.good);
        // The earn_product_price slot shows the winning member's name here, not a price.
        hoder.setText(R.id.earn_product_price, "中奖会员: " + dataList.user);


        TextView number = (TextView) hoder.getViewById(R.id.earn_product_number);
        StyleStringBuilder builder1 = new StyleStringBuilder();
        builder1.append("幸运云购码: ");
        // The lucky code sn is the only coloured span in this line, after a plain label.
        StyleString prizeCode = new StyleString(dataList.sn);
        prizeCode.setForegroundColor(0xFFFF9900);
        builder1.append(prizeCode);
        number.setText(builder1.build());

        hoder.setText(R.id.earn_product_open_time, "揭晓时间: " + dataList.time);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // qs is a string in this record, so it is converted before LotteryActivity is
                // started.
                LotteryActivity.startToActivity(mContext, CommonUtils.stringToInteger(dataList.qs), dataList.good_id);
            }
        });

        ((LinearLayout) hoder.itemView).getChildAt(1).setVisibility(View.GONE);
        // The cast above needs the row root to be a LinearLayout with at least two children. Here
        // the left and right padding are set to row_spacing, with none at the top or bottom.
        hoder.getItemView().setPadding((int) mContext.getResources().getDimension(R.dimen.row_spacing), 0, (int) mContext.getResources().getDimension(R.dimen.row_spacing), 0);
        // The root is made transparent so that the first child's background drawable, set below,
        // forms the visible row.
        hoder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        // Both branches set a background because rows are recycled. Without the else branch, a row
        // that once held position 0 would keep the first-row drawable.
        if (position == 0) {
            ((LinearLayout) hoder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item_first);
        } else {
            ((LinearLayout) hoder.itemView).getChildAt(0).setBackgroundResource(R.drawable.bg_clody_history_item);
        }
    }

}
