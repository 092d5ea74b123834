/*
 * Lists the lotteries the current user has joined, from YunGouMyRecordRequest. Each row has a
 * resized product image, the period and name, and a progress bar with joined, needed and remaining
 * counters. A record counts as finished when jx_time is not empty and djs is 0 or less. A finished
 * record hides the progress bar and the three counters and shows now_finish instead; any other
 * record shows them and hides now_finish. Tapping a row opens LotteryActivity with the period and
 * good id.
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
import com.solnonia.maidanmao.member.net.home.YunGouMyRecordRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;
import com.solnonia.maidanmao.widget.LandScapeProgressView;

import java.util.List;

public class YunGouMineInvolveAdapter extends BaRecyclerAdapter<YunGouMyRecordRequest.YunGouMyRecordResponse.Data.DataList> {

    /**
     * Worked out once in the constructor as screen width / 5. The image height is that value times
     * 1.2, so 1080px gives 216 by 259.
     */
    private int imageWidth;

    public YunGouMineInvolveAdapter(Context mContext, List<YunGouMyRecordRequest.YunGouMyRecordResponse.Data.DataList> reponses) {
        super(mContext, reponses);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 5;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_yungou_involve_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final YunGouMyRecordRequest.YunGouMyRecordResponse.Data.DataList dataList, int position) {
        ImageView productImage = (ImageView) hoder.getViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        layoutParams.width = imageWidth;
        // The params object is changed in place, before the image load starts.
        layoutParams.height = (int) (1.2f * imageWidth);
        GlideUtils.loadUrlImage(productImage, dataList.img);

        LandScapeProgressView landScapeProgressView = (LandScapeProgressView) hoder.getViewById(R.id.product_progress);
        // Percentage filled, using float division. For example, 45 joined of 60 needed gives 75.
        // If need_num is 0, the cast gives Integer.MAX_VALUE or 0.
        landScapeProgressView.setProgress((int) (((float) dataList.join_num) / dataList.need_num * 100));

        hoder.setText(R.id.timer_product_name, "(第" + dataList.qs + "期) " + dataList.name);

        StyleStringBuilder builder = new StyleStringBuilder();
        // The joined count is orange, with its label on the next line.
        StyleString join_num = new StyleString(dataList.join_num + "");
        join_num.setForegroundColor(0xffff6600);
        builder.append(join_num);
        builder.append("\n已累计");

        TextView used_count = (TextView) hoder.getViewById(R.id.use_count);
        used_count.setText(builder.build());

        // The needed total has no colour span, only its label on a second line.
        hoder.setText(R.id.count, dataList.need_num + "\n需要总数");

        StyleStringBuilder builder1 = new StyleStringBuilder();
        // The remaining count is coloured, followed by its label.
        StyleString rest_num = new StyleString(dataList.rest_num + "");
        rest_num.setForegroundColor(0xff99cccc);
        builder1.append(rest_num);
        builder1.append("\n剩余");

        TextView left_count = (TextView) hoder.getViewById(R.id.left_count);
        left_count.setText(builder1.build());

        // Both conditions must hold. If jx_time is empty, the row shows progress. If jx_time is
        // set and djs is 5, it still shows progress. If jx_time is set and djs is 0, it switches
        // to now_finish.
        if (!TextUtils.isEmpty(dataList.jx_time) && dataList.djs <= 0) {
            hoder.getViewById(R.id.product_progress).setVisibility(View.GONE);
            hoder.getViewById(R.id.use_count).setVisibility(View.GONE);
            hoder.getViewById(R.id.count).setVisibility(View.GONE);
            hoder.getViewById(R.id.left_count).setVisibility(View.GONE);
            hoder.getViewById(R.id.now_finish).setVisibility(View.VISIBLE);
        } else {
            // Every view's visibility is set in both branches, because a recycled finished row
            // would otherwise keep its counters hidden.
            hoder.getViewById(R.id.product_progress).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.use_count).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.count).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.left_count).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.now_finish).setVisibility(View.GONE);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind replaces the row listener, so a recycled row opens the record it now
                // shows.
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });
    }
}
