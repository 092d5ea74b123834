/*
 * Fills each lottery-goods row from a YunGouGoodsRequest entry. The product image is sized to one
 * fifth of the screen width with a 1.2 height ratio. The title carries the period number, and a
 * progress bar shows joined against needed. Three counters show joined, needed and remaining, each
 * with its label on a second line; joined and remaining are coloured. The two overrides supply the
 * row layout and fill the views of each row. Tapping a row opens LotteryActivity with the entry's
 * period and good id.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.YunGouGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;
import com.solnonia.maidanmao.widget.LandScapeProgressView;

import java.util.List;

public class YunGouGoodsItemAdapter extends BaRecyclerAdapter<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> {

    /**
     * Worked out once from the screen width. For example, 1080px gives 216px wide, and the height
     * is (int)(1.2 * 216) = 259px.
     */
    private final int imageWidth;

    public YunGouGoodsItemAdapter(Context mContext, List<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_goods_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList dataList, int position) {
        ImageView productImage = (ImageView) hoder.getViewById(R.id.image);
        // Changes the existing params object in place, so the new size takes effect at the next
        // layout pass of the row.
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (1.2f * imageWidth);

        GlideUtils.loadUrlImage(productImage, dataList.img);
        // The title reads "(第<qs>期) <name>", with the period number in parentheses before the
        // product name.
        hoder.setText(R.id.timer_product_name, "(第" + dataList.qs + "期) " + dataList.name);

        LandScapeProgressView landScapeProgressView = (LandScapeProgressView) hoder.getViewById(R.id.product_progress);
        // Uses float division so the ratio is not cut to zero. For example, 30 joined of 120
        // needed gives 0.25 * 100 = 25. If need_num is 0, the float result is Infinity or NaN,
        // which the int cast turns into Integer.MAX_VALUE or 0.
        landScapeProgressView.setProgress((int) (((float) dataList.join_num) / dataList.need_num * 100));

        StyleStringBuilder builder = new StyleStringBuilder();
        // The joined count is drawn in orange, with its label below it on a new line.
        StyleString join_num = new StyleString(dataList.join_num + "");
        join_num.setForegroundColor(0xffff6600);
        builder.append(join_num);
        builder.append("\n已累计");

        TextView used_count = (TextView) hoder.getViewById(R.id.use_count);
        used_count.setText(builder.build());

        // The needed total is plain text with no colour span, unlike the other two counters.
        hoder.setText(R.id.count, dataList.need_num + "\n需要总数");

        StyleStringBuilder builder1 = new StyleStringBuilder();
        // The remaining count gets its own builder and colour, following the same
        // number-then-label pattern.
        StyleString rest_num = new StyleString(dataList.rest_num + "");
        rest_num.setForegroundColor(0xff99cccc);
        builder1.append(rest_num);
        builder1.append("\n剩余");

        TextView left_count = (TextView) hoder.getViewById(R.id.left_count);
        left_count.setText(builder1.build());

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataList is final so the listener can read it. Each bind replaces the listener,
                // so a recycled row never opens the previous entry.
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });
    }
}
