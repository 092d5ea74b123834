/*
 * Shows user reviews with one area per review in the sectioned base adapter. Each area has a title
 * row with a round avatar, the user line, a star rating and the text, then rows of up to four
 * review photos, then a footer with the creation time. The base class drives binding through
 * getAreaSize, getCellCount and the resource/init pairs. Every pair looks up the same review by
 * areaPosition in mDataLists. Tapping a photo opens a full-screen viewer on a copy of that
 * review's images_cache, starting at the tapped photo.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.ReviewRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class YungouDiscusssAdapter extends IosRecyclerAdapter {

    /**
     * Reviews in display order, held by reference, so areaPosition from the base class indexes
     * straight into this list.
     */
    private List<ReviewRequest.ReviewResponse.Data.DataList> mDataLists;
    private int mImageWidth = 0;

    public YungouDiscusssAdapter(Context context, List<ReviewRequest.ReviewResponse.Data.DataList> dataLists) {
        super(context);
        mDataLists = dataLists;
        // Square photo size: the screen width minus the icon size, common margin, row spacing, 3
        // px and warning line space, divided by six and truncated to int. getDimension returns
        // each dimen in pixels.
        mImageWidth = (int) (((float)mContext.getResources().getDisplayMetrics().widthPixels - getResourceSize(R.dimen.icon_size) - getResourceSize(R.dimen.common_margin) - getResourceSize(R.dimen.row_spacing) - 3 - getResourceSize(R.dimen.warning_line_space)) / 6);
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_yungou_discuss_title;
    }

    @Override
    protected void initCellTitleView(final BaseHoder holder, final int areaPosition) {
        super.initCellTitleView(holder, areaPosition);
        ReviewRequest.ReviewResponse.Data.DataList dataList = mDataLists.get(areaPosition);
        ImageLoderUtils.loadCircleImage(dataList.avatar, holder.<ImageView>getViewById(R.id.good_img));
        holder.setText(R.id.good, "用户 " + dataList.user + " 的点评");
        AppCompatRatingBar point = holder.getViewById(R.id.point);
        // The point string is turned into a float for the rating bar by CommonUtils.stringToFloat.
        point.setRating(CommonUtils.stringToFloat(dataList.point));

        holder.setText(R.id.content, dataList.content);
    }

    @Override
    protected int getFooterResource(int areaPosition) {
        return R.layout.view_yungou_discuss_footer;
    }

    @Override
    protected void initFooterView(BaseHoder holder, int areaPosition) {
        super.initFooterView(holder, areaPosition);
        holder.setText(R.id.create_time, mDataLists.get(areaPosition).create_time);
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_yungou_discuss_content;
    }

    @Override
    protected void initContentView(BaseHoder holder, final int areaPosition, int index) {
        final ReviewRequest.ReviewResponse.Data.DataList dataList = mDataLists.get(areaPosition);
        // index is the content row within this review, and multiplying by four turns it into the
        // number of that row's first photo, so row 2 starts at photo 8.
        index *= 4;
        for (int i = 0; i < 4; i++) {
            // Child 0 of the row layout is skipped, and children 1 to 4 are the photo slots.
            ImageView imageView = (ImageView) ((LinearLayout) holder.itemView).getChildAt(i + 1);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = layoutParams.width = mImageWidth;
            final int position = index + i;
            // Slots past the end of images_cache are made invisible but keep their space. Their
            // listener is cleared so that a reused row view cannot open a photo from an earlier
            // bind.
            if (index + i < dataList.images_cache.size()) {
                ImageLoderUtils.loadImageNoRound(dataList.images_cache.get(position), imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets a new ArrayList copied from images_cache and the
                        // absolute photo number, not the slot number.
                        PhotoViewActivity.startToActivity(mContext,
                                new ArrayList<String>(dataList.images_cache),
                                null,
                                position,
                                0, 0);
                    }
                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getAreaSize() {
        return mDataLists.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        int size = mDataLists.get(areaPosition).images_cache.size();
        // Ceiling division by four: 9 photos give 2 full rows plus 1, so 3 rows, 8 photos give 2
        // rows, and a review with no photos gets 0 content rows.
        return size % 4 == 0 ? size / 4 : size / 4 + 1;
    }

    private float getResourceSize(int id) {
        return mContext.getResources().getDimension(id);
    }
}
