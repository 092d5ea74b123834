/*
 * Binds the same drawn-lottery records into the same view_yungou_mine_earn layout as
 * YunGouHomeHistoryAdapter. It shows the image, the period and name, the winner, the highlighted
 * lucky code and the reveal time, and always hides the code image. Unlike that adapter, it leaves
 * the layout's children, padding and backgrounds as the layout defines them. Tapping a row opens
 * LotteryActivity after converting the period string to an integer.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class YunGouHomeHistoryListAdapter extends BaRecyclerAdapter<JxRecordRequest.JxRecordResponse.Data.DataList> {

    /**
     * One fifth of the screen width; the height is 1.2 times that, for example 216px wide by 259px
     * high on a 1080px screen.
     */
    private int imageWidth;

    public YunGouHomeHistoryListAdapter(Context mContext, List<JxRecordRequest.JxRecordResponse.Data.DataList> reponses) {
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
        // Starts loading the product image into the view that is resized just below.
        GlideUtils.loadUrlImage(productImage, dataList.img);

        ImageView code = (ImageView) hoder.getViewById(R.id.code);

        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (1.2f * imageWidth);

        // The code view is sized, then hidden, so it takes no space in this list.
        ViewGroup.LayoutParams codeLayoutParams = code.getLayoutParams();
        codeLayoutParams.width = imageWidth;
        codeLayoutParams.height = (int) (1.2f * imageWidth);

        code.setVisibility(View.GONE);

        hoder.setText(R.id.earn_product_name, "(第" + dataList.qs + "期) " + dataList.good);
        // The price field of the shared layout holds the winning member's name here.
        hoder.setText(R.id.earn_product_price, "中奖会员: " + dataList.user);

        TextView number = (TextView) hoder.getViewById(R.id.earn_product_number);
        StyleStringBuilder builder = new StyleStringBuilder();
        builder.append("幸运云购码: ");
        // The lucky code sn is coloured orange after the plain label.
        StyleString prizeCode = new StyleString(dataList.sn);
        prizeCode.setForegroundColor(0xFFFF9900);
        builder.append(prizeCode);
        number.setText(builder.build());

        hoder.setText(R.id.earn_product_open_time, "揭晓时间: " + dataList.time);

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period arrives as a string and goes through CommonUtils.stringToInteger
                // before LotteryActivity is launched.
                LotteryActivity.startToActivity(mContext, CommonUtils.stringToInteger(dataList.qs), dataList.good_id);
            }
        });
    }

}
