/*
 * Supplies the title bar and drop-down panels for a goods filter menu. Each title is inflated from
 * a layout. Selecting a title highlights its text and arrow and turns the arrow half a turn, and
 * deselecting reverses both. Each title index builds its panel from one filter list in the goods
 * response, so setHomeGoodsListResponse must be called before any panel is created.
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
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;

import java.util.List;

public class CxMenuTitleAdapter extends DownMenuTitleAdapter {

    private HomeCouponsGoodsListRequest.HomeGoodsListResponse mHomeGoodsListResponse;

    public CxMenuTitleAdapter(Context context, List<String> titles) {
        super(context, titles);
    }

    @Override
    public View getView(String name, int position) {
        // Child 0 of the inflated layout holds the title text. Child 2 is hidden only for the last
        // title.
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.view_down_menu_title, null);
        ((TextView) view.getChildAt(0)).setText(name);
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
            // The arrow turns from 0 to -180 degrees over 300 ms. viewDisSelected runs the
            // reverse, so the two must stay paired for the arrow to end upright when closed.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.down_arrow), "rotation", 0f, -180f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    @Override
    protected void viewDisSelected(View view) {
        // A null view is ignored here, just as in viewSelected.
        if (view != null) {
            view.findViewById(R.id.title_name).setSelected(false);
            view.findViewById(R.id.down_arrow).setSelected(false);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.down_arrow), "rotation", -180f, 0f);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    public void setHomeGoodsListResponse(HomeCouponsGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse) {
        mHomeGoodsListResponse = homeGoodsListResponse;
    }

    @Override
    protected BaDownMenuContentAdapter createDownMenuContentAdapter(int i) {
        BaDownMenuContentAdapter baDownMenuContentAdapter;
        // Index 0 uses categories and index 1 uses areas, both through MulitAdapter. Index 2 uses
        // prices and index 3 uses sort orders, both through SingleContentAdapter. Any other index,
        // such as 4, gets a CxSelectorAdapter over the tag data.
        if (i == 1) {
            baDownMenuContentAdapter = new MulitAdapter<>(mContext, mHomeGoodsListResponse.data.areadata);
        } else if (i == 2) {
            baDownMenuContentAdapter = new SingleContentAdapter<>(mContext, mHomeGoodsListResponse.data.pricedata);
        } else if (i == 3) {
            baDownMenuContentAdapter = new SingleContentAdapter<>(mContext, mHomeGoodsListResponse.data.sortdata);
        } else if (i == 0) {
            baDownMenuContentAdapter = new MulitAdapter<>(mContext, mHomeGoodsListResponse.data.catedata);
        } else {
            baDownMenuContentAdapter = new CxSelectorAdapter(mContext, mHomeGoodsListResponse.data.dtagdata);
        }
        // Every panel gets setFirstSelected(true) before it is returned, whatever its type.
        baDownMenuContentAdapter.setFirstSelected(true);
        return baDownMenuContentAdapter;
    }
}
