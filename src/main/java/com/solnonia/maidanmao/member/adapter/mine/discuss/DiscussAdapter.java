/*
 * Lists the user's own reviews, each with a product icon, title, star score, text, time, an image
 * grid and an optional shop reply. The constructor derives imageHeight from the screen width once.
 * initHolder binds each review, building the nested three-column image grid only the first time a
 * holder is bound and afterwards only swapping its images. Tapping a row goes through toDetail,
 * which opens the product, discount, event or store page chosen by the review's type.
 */
package com.solnonia.maidanmao.member.adapter.mine.discuss;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.widget.GridRecyclerSpace;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.UserDiscussAdapter;
import com.solnonia.maidanmao.member.net.mine.MineDiscussRequest;
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;

import java.util.List;

public class DiscussAdapter extends BaseRecyclerAdapter {
    private final int imageHeight;

    public DiscussAdapter(Context mContext, List<BaseResponseItem> reponses) {
        super(mContext, reponses);
        // Screen width less four 16 dp gaps and the icon_size dimension, split in three. On a 1080
        // px screen where dip2px(16) gives 48 and icon_size is 120 px, this is (1080 - 192 - 120)
        // / 3 = 256, with any fraction dropped by the int cast.
        imageHeight = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 16) * 4 - mContext.getResources().getDimension(R.dimen.icon_size)) / 3f);
    }

    @Override
    protected View createHolderView() {
        return View.inflate(mContext, R.layout.view_mine_discuss_list, null);
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
        final MineDiscussRequest.MineDiscussResponse.Data discuss = (MineDiscussRequest.MineDiscussResponse.Data) baseReponse;
        ImageLoderUtils.loadImage(discuss.icon, (ImageView) hoder.getViewById(R.id.product_icon));
        hoder.setText(R.id.discuss_title, discuss.name);
        ((AppCompatRatingBar) hoder.getViewById(R.id.discuss_score)).setRating(CommonUtils.stringToFloat(discuss.point));
        hoder.setText(R.id.discount_content, discuss.content);
        // Null or empty review text is replaced by a placeholder, so the text view is never left
        // blank.
        if (TextUtils.isEmpty(discuss.content)) {
            hoder.setText(R.id.discount_content, "暂无评论内容");
        }
        hoder.setText(R.id.discuss_user_time, discuss.create_time);
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDetail(discuss);
            }
        });
        RecyclerView recyclerView = (RecyclerView) hoder.getViewById(R.id.discount_image);
        recyclerView.setNestedScrollingEnabled(false);
        // A recycled holder keeps its grid setup, so the decoration, three-column layout and
        // adapter are added only on first bind; adding the decoration again on each rebind would
        // stack its spacing.
        if (recyclerView.getAdapter() == null) {
            GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, DisplayUtil.dip2px(mContext, 10), 16);
            recyclerView.addItemDecoration(gridRecyclerSpace);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(new UserDiscussAdapter(mContext, discuss.images));
        }
        // Null or empty images only hide the grid; setImages runs just when there is something to
        // show.
        if (discuss.images == null || discuss.images.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ((UserDiscussAdapter) recyclerView.getAdapter()).setImages(discuss.images);
        }
        // isEmpty also covers null, so a missing reply hides the reply line that a recycled view
        // might still be showing.
        if (TextUtils.isEmpty(discuss.reply_content)) {
            hoder.getViewById(R.id.business_reply).setVisibility(View.GONE);
        } else {
            hoder.getViewById(R.id.business_reply).setVisibility(View.VISIBLE);
            hoder.setText(R.id.business_reply, "掌柜回复: " + discuss.reply_content);
        }
    }

    /**
     * Type 1 opens the product page with the id and name, 2 opens the discount page and 3 the
     * event page with the id; type 4 launches the store page itself through
     * StoreDetailActivity.startToActivity.
     */
    private void toDetail(MineDiscussRequest.MineDiscussResponse.Data discuss) {
        Intent intent = null;
        switch (discuss.type) {
            case 1:
                intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("intent_id", discuss.type_id);
                intent.putExtra("intent_product_name", discuss.name);
                break;
            case 2:
                intent = new Intent(mContext, DiscountDetailActivity.class);
                intent.putExtra("intent_id", discuss.type_id);
                break;
            case 3:
                intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra("intent_id", discuss.type_id);
                break;
            case 4:
                StoreDetailActivity.startToActivity(mContext,discuss.type_id);
                break;
        }
        // Store details start their own activity; other unknown types have no target
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }
}
