/*
 * Shows a short list of suggested products with an all_list link that opens ProductListActivtiy.
 * setSuggestProductList may run before or after initView. Earlier data waits in items and is
 * handed to the adapter when the view is built; later data refills items in place and notifies the
 * adapter. The link is hidden whenever the product list is empty.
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
import com.solnonia.maidanmao.member.adapter.home.SuggestProductAdapter;
import com.solnonia.maidanmao.member.net.home.HomePageRequest;

import java.util.ArrayList;
import java.util.List;

public class SuggestProductFragment extends BaseFragment {
    @Bind(R.id.recycler)
    RecyclerView recycler;

    @Bind(R.id.all_list)
    TextView allList;

    private SuggestProductAdapter suggestProductAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;

    @Override
    protected void initView() {
        recycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // A new list is created only when none exists, so products set before the view existed are
        // kept.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() != 0) {
            allList.setVisibility(View.VISIBLE);

        } else {
            allList.setVisibility(View.GONE);

        }
        suggestProductAdapter = new SuggestProductAdapter(mContext, items);
        recycler.setAdapter(suggestProductAdapter);
        recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
    }

    /**
     * Unlike the store-list fragment, this link needs no type and always opens the same screen.
     */
    @OnClick(R.id.all_list)
    void allList() {
        Intent intent = new Intent(getActivity(), ProductListActivtiy.class);
        startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_wrap_recycler;
    }

    /**
     * Clears and refills the same list the adapter was given. Before initView there is no adapter,
     * so the list is only filled and initView sets the link's visibility. Example: an empty list
     * passed after initView empties the rows and hides the link.
     */
    public void setSuggestProductList(List<HomePageRequest.Tjdeal> tjdeals) {
        if (items != null) {
            items.clear();
            items.addAll(tjdeals);
            if (suggestProductAdapter != null) {
                suggestProductAdapter.notifyDataSetChanged();
                if (tjdeals.size() != 0) {
                    allList.setVisibility(View.VISIBLE);
                } else {
                    allList.setVisibility(View.GONE);
                }

            }
        } else {
            items = new ArrayList<>();
            items.addAll(tjdeals);
        }

    }
}
