/*
 * Builds a sectioned review list for a product from a ProductDetailResponse. Area 0 is a summary
 * header showing the average score, and each later area maps to the review at index area-1. A
 * review area has a title row with the user's avatar, name, rating and text, content rows of up to
 * four image thumbnails, and a footer. getAreaSize returns 0 until setProductDetailResponse
 * supplies data, so the response must be set before the list is shown. Area 0 returns 0 for its
 * content and footer layouts, and for its header as well when there are no reviews.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.ProductDetailRequest;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.util.ArrayList;

/**
 * @描述 商品详情评论adapter
 */

public class ProductDetailDpAdatper extends IosRecyclerAdapter {

    /**
     * Side length in pixels of each square thumbnail. It is computed once in the constructor and
     * applied to both width and height.
     */
    private int mImageWidth = 0;

    private ProductDetailRequest.ProductDetailResponse mProductDetailResponse;

    public void setProductDetailResponse(ProductDetailRequest.ProductDetailResponse productDetailResponse) {
        this.mProductDetailResponse = productDetailResponse;
    }

    /**
     * Screen width minus the icon size, margin, row spacing, 3 px and warning line space is
     * divided by 6. For example, 1080 px with those sizes summing to 180 gives 900 / 6 = 150 px,
     * so four thumbnails fill two thirds of what is left.
     */
    public ProductDetailDpAdatper(Context context) {
        super(context);

        //计算得到单个小图的宽度
        mImageWidth = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - getResourceSize(R.dimen.icon_size) - getResourceSize(R.dimen.common_margin) - getResourceSize(R.dimen.row_spacing) - 3.0f - getResourceSize(R.dimen.warning_line_space)) / 6);
    }

    @Override
    protected int getCellTitleResource(int area) {
        if (area == 0) {
            // With an empty review list, area 0 gets layout 0 instead of the average-score header.
            return mProductDetailResponse.data.dps.size() == 0 ? 0 : R.layout.view_detail_dp_header;
        } else {
            return R.layout.view_yungou_discuss_title;
        }
    }

    @Override
    protected void initCellTitleView(BaseHoder holder, int area) {
        super.initCellTitleView(holder, area);
        if (area == 0) {
            ((TextView) holder.getViewById(R.id.point)).setText(mProductDetailResponse.data.avg_point + "分");
            ((WrapContentRatingBar) holder.getViewById(R.id.discuss_score)).setRating(CommonUtils.stringToFloat(mProductDetailResponse.data.avg_point));
        } else {
            // Area 1 maps to review 0, because area 0 is the summary header.
            StoreDetailRequest.StoreDetailResponse.Data.Dp dp = mProductDetailResponse.data.dps.get(area - 1);
            ImageLoderUtils.loadCircleImage(dp.user_avatar, (ImageView) holder.getViewById(R.id.good_img));
            holder.setText(R.id.good, dp.user_name);
            ((AppCompatRatingBar) holder.getViewById(R.id.point)).setRating(CommonUtils.stringToFloat(dp.point));
            holder.setText(R.id.content, dp.content);
        }
    }

    @Override
    protected int getFooterResource(int area) {
        if (area == 0) {
            return 0;
        } else {
            return R.layout.view_detail_more;
        }
    }

    @Override
    protected void initFooterView(BaseHoder holder, int area) {
        super.initFooterView(holder, area);
        if (area != 0) {
            // The "see more" view appears only under the last review. With 3 reviews, areas 1 and
            // 2 hide it and area 3 shows it.
            if (area - 1 < mProductDetailResponse.data.dps.size() - 1) {
                holder.getViewById(R.id.sea_more).setVisibility(View.GONE);
            } else {
                holder.getViewById(R.id.sea_more).setVisibility(View.VISIBLE);
                // The click casts mContext to ProductDetailActivity, so the adapter must be
                // created with that activity as its context.
                holder.getViewById(R.id.sea_more).setOnClickListener(v -> ((ProductDetailActivity) mContext).toDiscuss());
            }
        }
    }

    @Override
    protected int getContentResource(int area) {
        if (area == 0) {
            return 0;
        } else {
            return R.layout.view_yungou_discuss_content;
        }
    }

    @Override
    protected void initContentView(BaseHoder holder, int area, int row) {
        if (area != 0) {
            final ProductDetailRequest.ProductDetailResponse.Data.Dps dps = mProductDetailResponse.data.dps.get(area - 1);
            // Row r covers images 4r to 4r+3, placed into children 1 to 4 of the row layout.
            int index = row * 4;
            for (int i = 0; i < 4; i++) {
                ImageView imageView = (ImageView) ((LinearLayout) holder.itemView).getChildAt(i + 1);
                //设置每个小图的宽高
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = mImageWidth;
                params.height = mImageWidth;
                //显示或隐藏小图框
                if (index + i < dps.images.size()) {
                    // The index is copied into a final local so the lambda can use it. The photo
                    // viewer opens at that index over a copy of the image list.
                    final int position = index + i;
                    ImageLoderUtils.loadImageNoRound(dps.images.get(index + i), imageView);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(v -> PhotoViewActivity.startToActivity(mContext, new ArrayList<>(dps.images), null, position, 0, 0));
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so a partly filled
                    // last row keeps the same column positions. The listener is cleared so the
                    // slot carries no click from an image it showed before.
                    imageView.setVisibility(View.INVISIBLE);
                    imageView.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    protected int getAreaSize() {
        // One area per review, plus area 0 for the summary header.
        return mProductDetailResponse == null ? 0 : mProductDetailResponse.data.dps.size() + 1;
    }

    @Override
    protected int getCellCount(int section) {
        int row = 0;
        if (section == 0) {
            row = 0;
        } else {
            int count = mProductDetailResponse.data.dps.get(section - 1).images.size();
            // Rounds up to whole rows of four: 0 images give 0 rows, 4 give 1, and 5 give 2.
            row = count % 4 == 0 ? count / 4 : (count / 4 + 1);
        }
        return row;
    }

    private float getResourceSize(int resId) {
        return mContext.getResources().getDimension(resId);
    }
}
