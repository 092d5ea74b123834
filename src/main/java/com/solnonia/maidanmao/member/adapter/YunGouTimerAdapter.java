/*
 * Binds YunGouTimeGoodsRequest goods into view_yungou_timer_item rows showing name, brief, price,
 * a quarter-width image, an orange join count and a countdown split from djs. Only the final row
 * shows the get_more link, which opens YunGouTimeItemsActivity, and tapping a row opens
 * LotteryActivity with that item's qs and good_id.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.YunGouTimeGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouTimeItemsActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class YunGouTimerAdapter extends BaRecyclerAdapter<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> {
    /**
     * Screen width in pixels, read once in the constructor and reused by every bind; a later
     * rotation does not update it.
     */
    private int windowWidth;

    public YunGouTimerAdapter(Context mContext, List<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_timer_item;
    }

    @Override
    protected void initContents(BaseHoder hoder,final YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList dataList, int position) {

        hoder.setText(R.id.timer_product_name, dataList.name);
        hoder.setText(R.id.timer_product_desciber, dataList.brief);
        hoder.setText(R.id.price, "价值: ¥" + dataList.price);
        ImageView mDownProductImage = (ImageView) hoder.getViewById(R.id.down_time_product_image);
        ViewGroup.LayoutParams layoutParams = mDownProductImage.getLayoutParams();
        // Integer division runs before the float multiply, so on a 1080-pixel screen the image is
        // 270 wide and 270 * 1.2 = 324 high.
        layoutParams.width = windowWidth / 4;
        layoutParams.height = (int) (windowWidth / 4 * 1.2f);
        mDownProductImage.setLayoutParams(layoutParams);
        GlideUtils.loadUrlImage((ImageView) hoder.getViewById(R.id.down_time_product_image), dataList.img);
        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("累计数量: ");
        // Only the number is coloured, so the label and the count are appended as separate styled
        // pieces.
        StyleString styleString = new StyleString("" + dataList.join_num);
        styleString.setForegroundColor(0xffff6600);
        styleStringBuilder.append(styleString);
        hoder.setText(R.id.use_count, styleStringBuilder.build());
        // When djs is zero or below, the countdown block is hidden and to_earn_person is shown;
        // the digits below are still written either way.
        if (dataList.djs <= 0) {
            hoder.getViewById(R.id.time_dowm_layer).setVisibility(View.GONE);
            hoder.getViewById(R.id.to_earn_person).setVisibility(View.VISIBLE);
        } else {
            hoder.getViewById(R.id.time_dowm_layer).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.to_earn_person).setVisibility(View.GONE);
        }
        long endTime = dataList.djs;
        // djs is split as seconds. For example, 3725 gives hour 1, minute 125 / 60 = 2 and second
        // 5. Because 3600 * 1000 is a multiple of 60, the second value equals djs % 60.
        long hour = endTime / 3600;
        long minute = endTime % 3600 / 60;
        long second = (endTime % (3600 * 1000)) % 60;
        // The "00" pattern pads to at least two digits, so 5 shows as "05", while 100 hours still
        // shows all three digits.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        hoder.setText(R.id.down_time_hour, decimalFormat.format(hour));
        hoder.setText(R.id.down_time_minute, decimalFormat.format(minute));
        hoder.setText(R.id.down_time_second, decimalFormat.format(second));
        // Each row sets get_more explicitly, so a recycled last-row view does not keep the link
        // visible elsewhere.
        if (position == mReponses.size() - 1) {
            hoder.getViewById(R.id.get_more).setVisibility(View.VISIBLE);
        } else {
            hoder.getViewById(R.id.get_more).setVisibility(View.GONE);
        }
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity.startToActivity(mContext,dataList.qs,dataList.good_id);
            }
        });
        hoder.getViewById(R.id.get_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunGouTimeItemsActivity.startToActivity(mContext);
            }
        });
    }
}
