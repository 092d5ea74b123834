/*
 * Drives a one-column category list whose highlight follows each category's selected flag. A tap
 * posts a MeiTuanClassifyEvent with the tapped index, clears every flag, sets the tapped one and
 * redraws the whole list.
 */
package com.solnonia.maidanmao.member.adapter.meituan;

import android.content.Context;
import android.view.View;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.MeiTuanClassifyEvent;
import com.solnonia.maidanmao.member.net.StoreGoodsRequest;
import com.solnonia.maidanmao.widget.IosRecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeiTuanLeftAdapter extends IosRecyclerAdapter {

    /**
     * Categories held by reference. selected == 1 marks a highlighted entry, and the flags are
     * written in place, so the caller's list sees them.
     */
    private List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> mCates;

    public MeiTuanLeftAdapter(Context context, List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> cates) {
        super(context);
        mCates = cates;
    }

    @Override
    protected int getContentResource(int areaPosition) {
        return R.layout.view_meituan_classify_left;
    }

    @Override
    protected void initContentView(BaseHoder holder, int areaPosition, final int index) {
        final StoreGoodsRequest.StoreGoodsResponse.Data.DataList cate = mCates.get(index);
        // The item view, the title and the classify_line marker all follow the same flag, so any
        // value other than 1 is shown as unselected.
        holder.itemView.setSelected(cate.selected == 1);
        holder.getViewById(R.id.title).setSelected(cate.selected == 1);
        if (cate.selected == 1)
            holder.getViewById(R.id.classify_line).setVisibility(View.VISIBLE);
        else
            holder.getViewById(R.id.classify_line).setVisibility(View.INVISIBLE);
        holder.setText(R.id.title, cate.name);
        holder.itemView.setOnClickListener(v -> {
            // The event carries the row index, which equals the category index because there is
            // only one area.
            EventBus.getDefault().post(new MeiTuanClassifyEvent(index));
            clearAll();
            mCates.get(index).selected = 1;
            // A full refresh is needed so that the previously highlighted row is redrawn as well.
            notifyDataSetChanged();
        });
    }

    public void clearAll() {
        for (StoreGoodsRequest.StoreGoodsResponse.Data.DataList dataList: mCates) {
            dataList.selected = 0;
        }
    }

    @Override
    protected int getAreaSize() {
        return 1;
    }

    @Override
    protected int getCellCount(int areaPosition) {
        // One row per category in the single area.
        return mCates.size();
    }
}
