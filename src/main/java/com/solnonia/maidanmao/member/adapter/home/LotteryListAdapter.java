/*
 * Binds prize entries into a single row layout through BaRecyclerAdapter's getResourceByPosition
 * and initContents hooks. Each row sizes its image from the screen width and loads the picture. It
 * shows the price, a progress bar from joined versus needed counts, and colored counts of joined
 * and remaining. A tap opens LotteryActivity for that entry's qs and good_id.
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

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * description 奖品列表
 */

public class LotteryListAdapter extends BaRecyclerAdapter<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> {

    /**
     * A quarter of the screen width, computed once in the constructor; 1080px gives 270.
     */
    private int imageWidth;
    private SimpleDateFormat simpleDateFormat;

    public LotteryListAdapter(Context mContext, List<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> dataLists) {
        super(mContext, dataLists);
        imageWidth = mContext.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return R.layout.view_lottery_item;
    }

    @Override
    protected void initContents(BaseHoder hoder, final YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList dataList, int position) {
        ImageView productImage = (ImageView) hoder.getViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        // The image params are changed in place to the shared width with a height 1.2 times
        // larger, so 270 by 324 in that example.
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (imageWidth * 1.2f);
        GlideUtils.loadUrlImage(productImage, dataList.img);
        hoder.setText(R.id.price, "价值: ¥" + dataList.price);

        LandScapeProgressView landScapeProgressView = (LandScapeProgressView) hoder.getViewById(R.id.product_progress);
        // The float cast keeps the division from truncating, so join_num 30 and need_num 120 give
        // 25. When need_num is 0, float division does not throw; the int cast turns Infinity into
        // Integer.MAX_VALUE and 0/0 into 0.
        landScapeProgressView.setProgress((int) ((float) dataList.join_num / dataList.need_num * 100));

        // The joined count is colored on the first line with its label on the line below, and the
        // remaining count further down uses the same pattern.
        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        StyleString styleString = new StyleString(dataList.join_num + "");
        styleString.setForegroundColor(0xffff6600);
        styleStringBuilder.append(styleString);
        styleStringBuilder.append("\n已累计");
        ((TextView) hoder.getViewById(R.id.use_count)).setText(styleStringBuilder.build());

        // The needed total is plain text, with no colored span.
        hoder.setText(R.id.count, dataList.need_num + "\n需要总数");

        StyleStringBuilder styleStringBuilder1 = new StyleStringBuilder();
        StyleString styleString1 = new StyleString(dataList.rest_num + "");
        styleString1.setForegroundColor(0xff99cccc);
        styleStringBuilder1.append(styleString1);
        styleStringBuilder1.append("\n剩余");
        ((TextView) hoder.getViewById(R.id.left_count)).setText(styleStringBuilder1.build());

        // dataList is declared final in the parameter list so this listener can read it.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryActivity.startToActivity(mContext, dataList.qs, dataList.good_id);
            }
        });

    }
}
