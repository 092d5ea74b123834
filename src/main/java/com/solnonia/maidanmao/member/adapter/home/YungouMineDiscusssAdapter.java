/*
 * Shows the current user's own reviews with one area per review. Each area has a title row with
 * the reviewed good's image and name, a star rating and the review text, then rows of up to four
 * review photos, then a footer with the creation time. The base class calls getAreaSize and
 * getCellCount to lay out the areas, and each resource/init pair reads the same review from
 * mDataLists by areaPosition. Photo rows index into images_cache, and a tap opens a full-screen
 * viewer on a copy of that list at the tapped photo.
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

public class YungouMineDiscusssAdapter extends IosRecyclerAdapter {

    /**
     * Reviews in display order, held by reference and indexed directly by areaPosition.
     */
    private List<ReviewRequest.ReviewResponse.Data.DataList> mDataLists;
    private int mImageWidth = 0;

    public YungouMineDiscusssAdapter(Context context, List<ReviewRequest.ReviewResponse.Data.DataList> dataLists) {
        super(context);
        mDataLists = dataLists;
        // Square photo size: the screen width minus the icon size, common margin, row spacing, 3
        // px and warning line space, divided by six and truncated to int, with each dimen in
        // pixels.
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
        // The good's image loads without rounding, unlike an avatar, and the title shows the
        // good's name instead of a user line.
        ImageLoderUtils.loadImageNoRound(dataList.good_img, (ImageView) holder.getViewById(R.id.good_img));
        holder.setText(R.id.good, dataList.good);
        AppCompatRatingBar point = holder.getViewById(R.id.point);
        // The point string is converted to a float for the rating bar.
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
        // The row number times four is the index of the row's first photo, so row 1 covers photos
        // 4 to 7.
        index *= 4;
        for (int i = 0; i < 4; i++) {
            // Child 0 is skipped, and children 1 to 4 hold the four photo slots.
            ImageView imageView = (ImageView) ((LinearLayout) holder.itemView).getChildAt(i + 1);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = layoutParams.width = mImageWidth;
            final int position = index + i;
            // Unused slots become invisible and keep their layout space. Their click listener is
            // removed so that a reused view does not open an old photo.
            if (index + i < dataList.images_cache.size()) {
                ImageLoderUtils.loadImageNoRound(dataList.images_cache.get(position), imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer receives a fresh ArrayList of all the review's photos and the
                        // absolute index of the tapped one.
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
        // Rounds the photo count up to whole rows of four: 5 photos give 2 rows, 4 give 1 and 0
        // give none.
        return size % 4 == 0 ? size / 4 : size / 4 + 1;
    }

    private float getResourceSize(int id) {
        return mContext.getResources().getDimension(id);
    }
}
