/*
 * Binds store user reviews into rows with a round avatar, name, time, text and a star rating
 * parsed from the point string. When a review has images, an inner three-column grid is shown with
 * a new UserDiscussAdapter on each bind; otherwise the grid is hidden.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.GridRecyclerSpace;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;

import java.util.List;

/**
 * 门店详情-用户点评列表
 */

public class DetailDiscussAdapter extends BaseRecyclerAdapter {
    public DetailDiscussAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_user_discuss, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        StoreDetailRequest.StoreDetailResponse.Data.Dp dp = (StoreDetailRequest.StoreDetailResponse.Data.Dp) baseReponse;
        ImageLoderUtils.loadCircleImage(dp.user_avatar, (ImageView) hoder.getViewById(R.id.user_icon));
        hoder.setText(R.id.discuss_user_name,dp.user_name);
        hoder.setText(R.id.discuss_user_time,dp.create_time);
        hoder.setText(R.id.discuss_user_content,dp.content);
        ((AppCompatRatingBar)hoder.getViewById(R.id.discuss_star)).setRating(CommonUtils.stringToFloat(dp.point));
        // Only a null images list hides the grid; a non-null empty list still shows it with no
        // cells.
        if (dp.images!=null) {
            RecyclerView discuss_image = (RecyclerView) hoder.getViewById(R.id.discuss_image);
            // Turning off nested scrolling stops the inner grid from taking scroll gestures away
            // from the outer list.
            discuss_image.setNestedScrollingEnabled(false);
            discuss_image.setVisibility(View.VISIBLE);
            // A grid view with no adapter yet is on its first bind, so the spacing decoration is
            // added only once per view and recycled views don't stack spacing.
            if (discuss_image.getAdapter() == null) {
                GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, DisplayUtil.dip2px(mContext, 10), 16);
                discuss_image.addItemDecoration(gridRecyclerSpace);
            }
            // The layout manager and the adapter are replaced on every bind, so a recycled grid
            // always shows this review's images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            discuss_image.setLayoutManager(gridLayoutManager);
            discuss_image.setAdapter(new UserDiscussAdapter(mContext, dp.images));
        } else {
            // GONE is set explicitly because a recycled row may still show an earlier review's
            // images.
            hoder.getViewById(R.id.discuss_image).setVisibility(View.GONE);
        }
    }
}
