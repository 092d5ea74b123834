/*
 * Shows store reviews with one area per review. Each area has a title row with a round avatar,
 * name, time, text and rating, then content rows of up to five photos each, then a footer from a
 * fixed layout with no data bound. The photo height is computed from the screen width in the
 * constructor. Each row reads its photos from images starting at row × 5. Tapping a shown photo
 * opens the viewer on a copy of the review's images at that photo's position.
 */
package com.solnonia.maidanmao.member.adapter.meituan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.widget.glide.GlideCircleTransform;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.imagepacker.picasso.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.util.ArrayList;
import java.util.List;

public class MeiTuanStoreDiscussAdapter extends IosRecyclerAdapter {

    private List<StoreDetailRequest.StoreDetailResponse.Data.Dp> mDps;

    /**
     * Photo height in pixels, shared by every slot.
     */
    private int mImageHeight = 0;

    public MeiTuanStoreDiscussAdapter(Context context, List<StoreDetailRequest.StoreDetailResponse.Data.Dp> dps) {
        super(context);
        mDps = dps;
        int iconSize = (int) mContext.getResources().getDimension(R.dimen.icon_size);
        int commom = (int) mContext.getResources().getDimension(R.dimen.common_margin);
        int row = (int) mContext.getResources().getDimension(R.dimen.row_spacing);
        // The screen width minus the icon, two margins and five row spacings, split five ways with
        // integer division. With 1080 − 96 − 2·24 − 5·8 = 896, each photo is 179 px tall.
        mImageHeight = (mContext.getResources().getDisplayMetrics().widthPixels - iconSize - commom * 2 - row * 5) / 5;
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_meituan_discuss_item;
    }

    @Override
    protected void initCellTitleView(BaseHoder holder, int areaPosition) {
        super.initCellTitleView(holder, areaPosition);
        StoreDetailRequest.StoreDetailResponse.Data.Dp dp = mDps.get(areaPosition);
        // The default avatar is shown both while loading and when the load fails, and the circle
        // transform crops the result round.
        Glide.with(mContext).load(dp.user_avatar)
                .placeholder(R.mipmap.ic_mine_avatar_default)
                .error(R.mipmap.ic_mine_avatar_default)
                .bitmapTransform(new GlideCircleTransform(mContext))
                .into((ImageView) holder.getViewById(R.id.good_img));
        holder.setText(R.id.good, dp.user_name);
        holder.setText(R.id.time, dp.create_time);
        holder.setText(R.id.content, dp.content);
        ((WrapContentRatingBar) holder.getViewById(R.id.point)).setRating(CommonUtils.stringToFloat(dp.point));
    }

    @Override
    protected int getFooterResource(int areaPosition) {
        return R.layout.view_meituan_discuss_item_footer;
    }

    @Override
    protected void initFooterView(BaseHoder holder, int areaPosition) {
        // Nothing is bound beyond the base behaviour, because the footer layout carries no
        // per-review data.
        super.initFooterView(holder, areaPosition);
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_meituan_discuss_item_content;
    }

    @Override
    protected void initContentView(BaseHoder holder, int areaPosition, final int index) {
        final StoreDetailRequest.StoreDetailResponse.Data.Dp dp = mDps.get(areaPosition);
        for (int i = 0; i < 5; i++) {
            // Child 0 is skipped, children 1 to 5 are the photo slots, and only their height is
            // set here.
            ImageView imageView = (ImageView) ((LinearLayout) holder.itemView).getChildAt(i + 1);
            imageView.getLayoutParams().height = mImageHeight;
            // The photo number is index * 5 + i, so row 1 covers photos 5 to 9.
            if (index * 5 + i < dp.images.size()) {
                GlideUtils.loadUrlImage(imageView, dp.images.get(index * 5 + i));
                imageView.setVisibility(View.VISIBLE);
                imageView.setEnabled(true);
            } else {
                // Empty slots stay in the layout but are disabled as well as hidden.
                imageView.setVisibility(View.INVISIBLE);
                imageView.setEnabled(false);
            }
            // The lambda needs an effectively final copy of the loop counter.
            int j = i;
            // A listener is attached to every slot, hidden ones included. The viewer gets a fresh
            // ArrayList of all the images and the absolute photo number.
            imageView.setOnClickListener(v -> PhotoViewActivity.startToActivity(mContext, new ArrayList<String>(dp.images), null, index * 5 + j, 0, 0));
        }
    }

    @Override
    protected int getAreaSize() {
        return mDps.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // Rounds images / 5 up: 7 photos give 1 + 1 = 2 rows, 10 give 2 and none give 0.
        return mDps.get(areaPosition).images.size() % 5 == 0 ? mDps.get(areaPosition).images.size() / 5 : mDps.get(areaPosition).images.size() / 5 + 1;
    }
}
