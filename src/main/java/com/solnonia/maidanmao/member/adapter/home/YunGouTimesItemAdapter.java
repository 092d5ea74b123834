/*
 * Binds each timed lottery good into a row that shows a sized product image, its name, its price
 * and a countdown to the draw, and tapping the row opens the lottery page. The image width is
 * worked out once in the constructor and reused for every bind. The countdown text is computed
 * from the clock at bind time only, so it changes only when the row is bound again.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.YunGouTimeGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class YunGouTimesItemAdapter extends BaRecyclerAdapter<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> {


    /**
     * Image width in pixels, one fifth of the screen width; on a 1080 px wide screen that is 216.
     */
    private int imageWidth;

    public YunGouTimesItemAdapter(Context mContext, List<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_time_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList dataList, int position) {
        ImageView productImage = hoder.getViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        // Height keeps a 5:6 width-to-height ratio and is truncated to int, so a 216 px width
        // gives (int) 259.2 = 259 px.
        layoutParams.height = (int) (imageWidth * 1.2f);
        GlideUtils.loadUrlImage(productImage, dataList.img);
        hoder.setText(R.id.timer_product_name, dataList.name);
        hoder.setText(R.id.price, "价格: ¥" + dataList.price);
        hoder.getViewById(R.id.down_time).setTag(position);
        // endTime is in seconds
        long leftTime = Long.parseLong(dataList.endTime) - System.currentTimeMillis() / 1000;
        // The seconds left are the end time, parsed as epoch seconds, minus the current epoch
        // second. Long.parseLong throws NumberFormatException if endTime is not a plain integer.
        hoder.setText(R.id.down_time, "揭晓倒计时 " + getTime(leftTime));
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the lottery page for this good, passing its qs value and good_id.
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For 3725, 3725/3600 =
     * 1 hour, 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5 seconds, giving "01:02:05". Hours are
     * not wrapped at 24, so 90000 seconds shows as "25:00:00".
     */
    private String getTime(long leftTime) {
        long hour = leftTime / 3600;
        long minute = leftTime % 3600 / 60;
        long second = leftTime % 3600000 % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }
}
