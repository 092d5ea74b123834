/*
 * Supplies the title views for a drop-down filter menu and creates, for each title position, the
 * content adapter listing that filter's choices from a HomeGoodsListResponse. Selecting or
 * deselecting a title marks its text and arrow as selected or not and rotates the arrow over 300
 * ms. setHomeGoodsListResponse must be called before any content adapter is created. The value
 * last given to setFirstSelected is passed to each new content adapter.
 */
package com.solnonia.maidanmao.member.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.downmenu.BaDownMenuContentAdapter;
import com.solnonia.downmenu.DownMenuTitleAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.HomeGoodsListRequest;

import java.util.List;

public class ProductMenuTitleAdapter extends DownMenuTitleAdapter {

    private HomeGoodsListRequest.HomeGoodsListResponse mHomeGoodsListResponse;

    /**
     * Defaults to true. It is copied into each content adapter when that adapter is created, so
     * changing it affects only adapters created later.
     */
    private boolean mFirstSelected = true;

    public ProductMenuTitleAdapter(Context context, List<String> titles) {
        super(context, titles);
    }

    @Override
    public View getView(String title, int position) {
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.view_down_menu_title, null);
        ((TextView) view.getChildAt(0)).setText(title);
        // The last title hides the third child of its layout; every other title keeps it.
        if (position == getItemCount() - 1) {
            view.getChildAt(2).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void viewSelected(View view) {
        if (view != null) {
            view.findViewById(R.id.title_name).setSelected(true);
            view.findViewById(R.id.down_arrow).setSelected(true);
            // The arrow always turns from 0 to -180 degrees, starting at that fixed value rather
            // than its current angle. Deselecting runs the reverse.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.down_arrow), "rotation", 0f, -180f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    @Override
    protected void viewDisSelected(View view) {
        if (view != null) {
            view.findViewById(R.id.title_name).setSelected(false);
            view.findViewById(R.id.down_arrow).setSelected(false);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.down_arrow), "rotation", -180f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    public void setFirstSelected(boolean firstSelected) {
        this.mFirstSelected = firstSelected;
    }

    public void setHomeGoodsListResponse(HomeGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse) {
        this.mHomeGoodsListResponse = homeGoodsListResponse;
    }

    @Override
    protected BaDownMenuContentAdapter createDownMenuContentAdapter(int position) {
        BaDownMenuContentAdapter baDownMenuContentAdapter = null;
        // Only positions 0 to 3 are handled: 0 gives a MulitAdapter over the category data, and 1
        // to 3 give single-choice lists over the price, sort and dtag data. Any other position
        // leaves the adapter null, and the setFirstSelected call below then throws a
        // NullPointerException.
        if (position == 0) {
            //分类
            baDownMenuContentAdapter = new MulitAdapter(mContext, mHomeGoodsListResponse.data.catedata);
        } else if (position == 1) {
            //价格
            baDownMenuContentAdapter = new SingleContentAdapter(mContext, mHomeGoodsListResponse.data.pricedata);
        } else if (position == 2) {
            //排序
            baDownMenuContentAdapter = new SingleContentAdapter(mContext, mHomeGoodsListResponse.data.sortdata);
        } else if (position == 3) {
            //条件
            baDownMenuContentAdapter = new SingleContentAdapter(mContext, mHomeGoodsListResponse.data.dtagdata);
        }
        baDownMenuContentAdapter.setFirstSelected(mFirstSelected);
        return baDownMenuContentAdapter;
    }
}
