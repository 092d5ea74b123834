/*
 * Builds a sectioned list for a store detail screen from one StoreDetailResponse. Area 0 holds
 * deals, area 1 holds cxdeals, area 2 is a header showing the average rating, and each area from 3
 * upward is one review (dps) whose images fill rows of four. The base adapter asks for the area
 * count, the cell count per area and a header, content and footer layout per area, then calls the
 * matching init method for each view. Footer clicks cast mContext to StoreDetailActivity, so the
 * adapter must be created with that activity as its context.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.util.ArrayList;

public class StoreDetailAdapter extends IosRecyclerAdapter {
    /**
     * Only getAreaSize checks this for null; every other method reads data and its lists without a
     * check.
     */
    public StoreDetailRequest.StoreDetailResponse mStoreDetailResponse;
    /**
     * View IDs of the four platform icon slots in a product row, addressed by index in
     * dealProduct.
     */
    private int platforms[] = new int[]{
            R.id.image_one, R.id.image_two,
            R.id.image_three, R.id.image_four
    };
    /**
     * Side length in pixels of each review thumbnail, computed once in the constructor.
     */
    private int mImageWidth = 0;

    public StoreDetailAdapter(Context context, StoreDetailRequest.StoreDetailResponse response) {
        super(context);
        mStoreDetailResponse = response;
        // Screen width minus several dimensions and a fixed 3 px, divided by 6. For example, a
        // 1080 px screen where the dimensions and the 3 px add up to 180 gives (1080 - 180) / 6 =
        // 150 px.
        mImageWidth = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - getResourceSize(R.dimen.icon_size) - getResourceSize(R.dimen.common_margin) - getResourceSize(R.dimen.row_spacing) - 3 - getResourceSize(R.dimen.warning_line_space)) / 6);
    }

    @Override
    protected int getCellTitleResource(int area) {
        int res = 0;
        if (area == 0) {
            // Areas 0 and 1 get a header only when their list has items; the method returns 0 when
            // a list is empty.
            res = mStoreDetailResponse.data.deals.size() == 0 ? 0 : R.layout.view_detail_header;
        } else if (area == 1) {
            res = mStoreDetailResponse.data.cxdeals.size() == 0 ? 0 : R.layout.view_detail_header;
        } else if (area == 2) {
            res = mStoreDetailResponse.data.dps.size() == 0 ? 0 : R.layout.view_detail_dp_header;
        } else {
            // Every area from 3 upward uses this layout as the header of one review.
            res = R.layout.view_yungou_discuss_title;
        }
        return res;
    }

    public void setStoreDetailResponse(StoreDetailRequest.StoreDetailResponse storeDetailResponse) {
        mStoreDetailResponse = storeDetailResponse;
    }

    @Override
    protected void initCellTitleView(BaseHoder hoder, int area) {
        super.initCellTitleView(hoder, area);
        // Area 2 shows avg_point followed by "分", and uses the same string, parsed to a float, as
        // the star rating.
        if (area == 0) {
            hoder.setText(R.id.detail_title, "商品列表");
        } else if (area == 1) {
            hoder.setText(R.id.detail_title, "促销列表");
        } else if (area == 2) {
            ((TextView) hoder.getViewById(R.id.point)).setText(mStoreDetailResponse.data.avg_point + "分");
            ((WrapContentRatingBar) hoder.getViewById(R.id.discuss_score)).setRating(CommonUtils.stringToFloat(mStoreDetailResponse.data.avg_point));
        } else {
            // Subtracting 3 turns the area number into a review index, so area 3 reads dps[0].
            StoreDetailRequest.StoreDetailResponse.Data.Dp dp = mStoreDetailResponse.data.dps.get(area - 3);
            ImageLoderUtils.loadCircleImage(dp.user_avatar, (ImageView) hoder.getViewById(R.id.good_img));
            hoder.setText(R.id.good, dp.user_name);
            AppCompatRatingBar appCompatRatingBar = (AppCompatRatingBar) hoder.getViewById(R.id.point);
            appCompatRatingBar.setRating(CommonUtils.stringToFloat(dp.point));
            hoder.setText(R.id.content, dp.content);
        }
    }

    @Override
    protected int getFooterResource(int area) {
        int res = 0;
        if (area == 0) {
            res = mStoreDetailResponse.data.deals.size() == 0 ? 0 : R.layout.view_detail_more;
        } else if (area == 1) {
            res = mStoreDetailResponse.data.cxdeals.size() == 0 ? 0 : R.layout.view_detail_more;
        } else if (area == 2) {
            // The rating summary area has no footer.
            res = 0;
        } else {
            res = R.layout.view_detail_more;
        }
        return res;
    }

    @Override
    protected void initFooterView(BaseHoder hoder, int area) {
        super.initFooterView(hoder, area);
        if (area == 0) {
            // Visibility is set explicitly because the same footer layout is hidden for every
            // review but the last, and a reused holder could keep that state.
            hoder.getViewById(R.id.sea_more).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.sea_more).setOnClickListener((v) -> {
                ((StoreDetailActivity) mContext).toStoreProduct();
            });
        } else if (area == 1) {
            hoder.getViewById(R.id.sea_more).setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.sea_more).setOnClickListener((v) -> {
                ((StoreDetailActivity) mContext).toStoreCX();
            });
        } else if (area != 2) {
            // only the last review shows the "see more" footer
            if (area - 3 < mStoreDetailResponse.data.dps.size() - 1) {
                // For example, with 3 reviews in areas 3, 4 and 5, area - 3 < 2 hides the button
                // for areas 3 and 4 and shows it for area 5. Hiding is done here because
                // getFooterResource returns a footer layout for every review area.
                hoder.getViewById(R.id.sea_more).setVisibility(View.GONE);
            } else {
                hoder.getViewById(R.id.sea_more).setVisibility(View.VISIBLE);
                hoder.getViewById(R.id.sea_more).setOnClickListener((v) -> {
                    ((StoreDetailActivity) mContext).toDiscuss();
                });
            }
        }
    }

    @Override
    protected int getContentResource(int area) {
        // Areas 0 and 1 use product rows, area 2 has no content cells, and areas 3+ use rows of
        // review images.
        return area == 0 || area == 1 ? R.layout.view_detail_product : (area == 2) ? 0 : R.layout.view_yungou_discuss_content;
    }


    @Override
    protected void initContentView(BaseHoder hoder, int area, int pos) {
        if (area == 0) {
            StoreDetailRequest.StoreDetailResponse.Data.Deal deal = mStoreDetailResponse.data.deals.get(pos);
            dealProduct(hoder, deal);
        } else if (area == 1) {
            StoreDetailRequest.StoreDetailResponse.Data.Deal deal = mStoreDetailResponse.data.cxdeals.get(pos);
            dealProduct(hoder, deal);
        } else if (area > 2) {
            // Passes the review index rather than the area number.
            dealDpImages(hoder, area - 3, pos);
        }
    }

    private void dealProduct(BaseHoder hoder, StoreDetailRequest.StoreDetailResponse.Data.Deal deal) {
        hoder.setText(R.id.product_title, deal.sub_name);
        hoder.setText(R.id.product_info, deal.brief);
        hoder.setText(R.id.current_price, deal.current_price + "元");
        hoder.setText(R.id.origin_price, "原价" + deal.origin_price + "元");
        hoder.setText(R.id.has_sell_number, "已售" + deal.buy_count);
        hoder.setText(R.id.business_discount, deal.fanli);
        TextView originPrice = (TextView) hoder.getViewById(R.id.origin_price);
        // OR adds the strikethrough while keeping the paint's other flags.
        originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        GlideUtils.loadUrlImage((ImageView) hoder.getViewById(R.id.product_img), deal.icon);
        // Tapping the row opens ProductDetailActivity with the deal's id and name as extras.
        hoder.itemView.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("intent_id", deal.id);
            intent.putExtra("intent_product_name", deal.name);
            mContext.startActivity(intent);
        });
        // Shows up to four platform icons. Entries beyond the fourth are ignored, and unused slots
        // are set to GONE.
        for (int i = 0; i < 4; i++) {
            if (i < deal.platform.size()) {
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(deal.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            } else {
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }
    }

    private void dealDpImages(BaseHoder hoder, int area, int pos) {
        StoreDetailRequest.StoreDetailResponse.Data.Dp dp = mStoreDetailResponse.data.dps.get(area);
        // Row pos shows images pos*4 to pos*4+3. For example, with 6 images, row 1 shows images 4
        // and 5 and hides its last two slots.
        int temp = pos * 4;
        for (int i = 0; i < 4; i++) {
            // Skips the row's first child; the four thumbnails are children 1 to 4 of a
            // LinearLayout.
            ImageView imageView = ((ImageView) ((LinearLayout) hoder.itemView).getChildAt(i + 1));
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageWidth;
            if (temp + i < dp.images.size()) {
                // A lambda can only capture effectively final locals, so the index is copied out
                // of the changing loop variable.
                int tempOne = temp + i;
                ImageLoderUtils.loadImageNoRound(dp.images.get(temp + i), imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener((v) -> {
                    // Opens the viewer on the review's full image list, starting at the tapped
                    // image.
                    PhotoViewActivity.startToActivity(mContext, new ArrayList<String>(dp.images), null, tempOne, 0, 0);
                });
            } else {
                // INVISIBLE keeps the slot's width so the other thumbnails stay in place. Clearing
                // the listener stops a reused view from opening an old image.
                imageView.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(null);
            }
        }
    }

    @Override
    protected int getAreaSize() {
        // Three fixed areas, plus one area per review.
        return mStoreDetailResponse == null ? 0 : mStoreDetailResponse.data.dps.size() + 3;
    }

    @Override
    protected int getCellCount(int area) {
        int size = 0;
        if (area == 0) {
            size = mStoreDetailResponse.data.deals.size();
        } else if (area == 1) {
            size = mStoreDetailResponse.data.cxdeals.size();
        } else if (area == 2) {
            size = 0;
        } else {
            // four review images per row
            int temp = mStoreDetailResponse.data.dps.get(area - 3).images.size();
            // Ceiling division: 5 images give 2 rows, and 0 images give 0 rows.
            size = temp % 4 == 0 ? temp / 4 : temp / 4 + 1;
        }
        return size;
    }

    private float getResourceSize(int id) {
        // getDimension returns the size already converted to pixels, as a float.
        return mContext.getResources().getDimension(id);
    }
}
