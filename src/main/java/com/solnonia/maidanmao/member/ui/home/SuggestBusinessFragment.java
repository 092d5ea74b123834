/*
 * Shows a short list of stores in a home-screen section, with an all_list link that opens
 * NearBusinessActivity. The list can arrive through setSuggestBusinessList either before or after
 * initView. Data set earlier waits in items and is given to the adapter when the view is built;
 * data set later refills items in place and notifies the adapter. In both paths the link is shown
 * for a non-empty list and hidden for an empty one.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.NewNearBusinessAdapter;
import com.solnonia.maidanmao.member.net.home.HomePageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:推荐附近的商家
 */

public class SuggestBusinessFragment extends BaseFragment {
    public enum Type {
        TYPE_NEAR,
        TYPE_SUGGEST
    }

    @Bind(R.id.recycler)
    RecyclerView recycler;

    @Bind(R.id.all_list)
    TextView allList;

    /**
     * Decides which type extra allList sends; while it is null, tapping the link does nothing.
     */
    private Type type;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private NewNearBusinessAdapter newNearBusinessAdapter;

    @Override
    protected void initView() {
        recycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // items may already hold data from an earlier setSuggestBusinessList call, so a new list
        // is created only when none exists.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() != 0) {
            allList.setVisibility(View.VISIBLE);

        } else {
            allList.setVisibility(View.GONE);

        }
        newNearBusinessAdapter = new NewNearBusinessAdapter(mContext, items);
        recycler.setAdapter(newNearBusinessAdapter);
        recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.view_wrap_recycler;
    }

    /**
     * Returns this so the call can be chained after construction. It must run before the link is
     * tapped, or the tap opens nothing.
     */
    public SuggestBusinessFragment setType(Type type) {
        this.type = type;
        return this;
    }

    @OnClick(R.id.all_list)
    void allList() {
        if (type != null) {
            Intent intent = new Intent(getActivity(), NearBusinessActivity.class);
            // TYPE_NEAR sends type 0 and TYPE_SUGGEST sends type 1.
            if (type == Type.TYPE_NEAR) {
                intent.putExtra("type", 0);
            } else {
                intent.putExtra("type", 1);
            }
            getActivity().startActivity(intent);
        }
    }

    /**
     * items is refilled in place, not replaced, so it stays the same list object that initView
     * gave the adapter. Before initView, the data is only stored, and initView later sets the
     * link's visibility from it.
     */
    public void setSuggestBusinessList(List<HomePageRequest.Fjsl> fjsls) {
        if (items != null) {
            items.clear();
            items.addAll(fjsls);
            if (newNearBusinessAdapter != null) {
                newNearBusinessAdapter.notifyDataSetChanged();
                if (fjsls.size() != 0) {
                    allList.setVisibility(View.VISIBLE);
                } else {
                    allList.setVisibility(View.GONE);
                }
            }
        } else {
            items = new ArrayList<>();
            items.addAll(fjsls);
        }


    }
}
