/*
 * Shows one header view followed by one row per join record, so data positions are shifted by one.
 * setHeaderView must be called before the header row is first created; otherwise the header branch
 * holds null and setting its layout params fails. Item rows are InvolveItemView instances filled
 * with the record's user, type and info, avatar and time.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.maidanmao.member.net.home.JoinsRequest;
import com.solnonia.maidanmao.widget.InvolveItemView;

import java.util.List;

/**
 * description 添加头部
 */
public class InvolvePersionAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseHoder> {
    private Context mContext;
    private View headerView;
    private List<BaseRecyclerAdapter.BaseResponseItem> reponses;

    public InvolvePersionAdapter(Context mContext, List<BaseRecyclerAdapter.BaseResponseItem> reponses) {
        this.mContext = mContext;
        this.reponses = reponses;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and exists only at position 0.
        return position == 0 ? 0 : 1;
    }

    @Override
    public BaseRecyclerAdapter.BaseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = headerView;
        } else {
            view = new InvolveItemView(mContext);
        }

        // This replaces any layout params the header already had with full width and wrap-content
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseRecyclerAdapter.BaseHoder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseHoder holder, int position) {
        if (position != 0) {
            // The header takes position 0, so position 3 reads reponses.get(2). Each entry must be
            // a JoinsResponse DataList for the cast to succeed.
            BaseRecyclerAdapter.BaseResponseItem baseReponse = reponses.get(position - 1);
            final JoinsRequest.JoinsResponse.Data.DataList dataList = (JoinsRequest.JoinsResponse.Data.DataList) baseReponse;
            ((InvolveItemView) holder.itemView).setUserName(dataList.user);
            ((InvolveItemView) holder.itemView).setPersionIP(" 在" + dataList.type + " " + dataList.info);
            ((InvolveItemView) holder.itemView).setUserAvaster(dataList.avatar);
            ((InvolveItemView) holder.itemView).setTime(dataList.time);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows the header alone.
        return reponses.size() + 1;
    }
}
