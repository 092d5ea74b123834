/*
 * Fills one row of a nearby-business list from a HomeNearBusinessRequest.Sldata item: discount,
 * rounded image, name, rating, tags, average price, address, distance, description and rebate
 * points, plus up to four platform icons. Tapping the row opens StoreDetailActivity for that
 * store's id.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.HomeNearBusinessRequest;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;

import java.util.List;

public class NewNearBusinessAdapter extends BaseRecyclerAdapter {
    /**
     * Icon slots filled in platform-list order; entries past the fourth get no slot.
     */
    private int[] platforms = {R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four};

    public NewNearBusinessAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_new_suggest_business_item, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        // Every item handed to this adapter must be an Sldata, or this cast throws.
        final HomeNearBusinessRequest.Sldata sldata = (HomeNearBusinessRequest.Sldata) baseReponse;
        hoder.setText(R.id.business_discount, sldata.rebate);
        GlideUtils.loadUrlImageWithRound((ImageView) hoder.getViewById(R.id.business_img), sldata.img);
        hoder.setText(R.id.business_title, sldata.name);
        AppCompatRatingBar ratingBar = (AppCompatRatingBar) hoder.getViewById(R.id.score);
        // avg_point arrives as a string and is converted with CommonUtils.stringToFloat before
        // rating.
        ratingBar.setRating(CommonUtils.stringToFloat(sldata.avg_point));
        hoder.setText(R.id.label, sldata.tags);
        hoder.setText(R.id.per_persion_cost, "人均:\u00a5" + sldata.avg_price);
        hoder.setText(R.id.business_location, sldata.address);
        hoder.setText(R.id.distance, sldata.distance);
        hoder.setText(R.id.content, sldata.content);
        hoder.setText(R.id.reback_score,"返"+sldata.rebate+"积分");

        // A null or empty distance hides the view; the else branch makes it visible again if the
        // row view was hidden for an earlier item.
        if (TextUtils.isEmpty(sldata.distance)) {
            hoder.getViewById(R.id.distance).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.distance).setVisibility(View.VISIBLE);
        }

        // For example, with two platform URLs, image_one and image_two are shown and loaded, and
        // image_three and image_four are hidden.
        for (int i = 0; i < 4; i++) {
            if (i < sldata.platform.size()) {
                hoder.getViewById(platforms[i]).setVisibility(View.VISIBLE);
                ImageLoderUtils.loadImage(sldata.platform.get(i), (ImageView) hoder.getViewById(platforms[i]));
            } else {
                hoder.getViewById(platforms[i]).setVisibility(View.GONE);
            }
        }

        // The listener captures this item's id, so each row opens its own store.
        hoder.itemView.setOnClickListener(v -> StoreDetailActivity.startToActivity(mContext, sldata.id));

    }

}
