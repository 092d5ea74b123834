/*
 * Lists store goods grouped by category. Each category is one area, with a title row showing its
 * name and one content row per entry in its goods list. Content rows load the good's icon with
 * Glide and show its sub-name, brief, sold count and current price. A tap opens the product detail
 * page for that good's id.
 */
package com.solnonia.maidanmao.member.adapter.meituan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.StoreGoodsRequest;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

public class MeiTuanRightAdater extends IosRecyclerAdapter {

    private List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> mDataLists;

    public MeiTuanRightAdater(Context context, List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> dataLists) {
        super(context);
        mDataLists = dataLists;
    }

    @Override
    protected int getCellTitleResource(int areaPosition) {
        return R.layout.view_meituan_product_title;
    }

    @Override
    protected void initCellTitleView(BaseHoder holder, int areaPosition) {
        // The title layout's root view is cast to TextView, so that layout must be a bare
        // TextView.
        super.initCellTitleView(holder, areaPosition);
        ((TextView) holder.itemView).setText(mDataLists.get(areaPosition).name);
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_meituan_right_item;
    }

    @Override
    protected void initContentView(BaseHoder holder, int areaPosition, int index) {
        // areaPosition picks the category and index picks the good inside it, matching the counts
        // from getAreaSize and getCellCount.
        final StoreGoodsRequest.StoreGoodsResponse.Data.DataList.Good dataList = mDataLists.get(areaPosition).goods.get(index);
        Glide.with(mContext).load(dataList.icon).into((ImageView) holder.getViewById(R.id.product_image));
        holder.setText(R.id.product_name, dataList.sub_name);
        holder.setText(R.id.product_brief, dataList.brief);
        // The sold count and the price are shown as raw field values after fixed prefixes, with no
        // number formatting.
        holder.setText(R.id.has_sell_number, "已销" + dataList.buy_count);
        holder.setText(R.id.price, "¥" + dataList.current_price);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startToActivity(mContext, dataList.id);
            }
        });
    }

    @Override
    protected int getAreaSize() {
        return mDataLists.size();
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // A category with an empty goods list gets no content rows.
        return mDataLists.get(areaPosition).goods.size();
    }
}
