/*
 * Loads one discount type for the current user into a list with pull-to-refresh and load-more. The
 * first request comes from initData or from setUserVisibleHint when the fragment becomes visible,
 * and hasInit lets only one of them fire. queryData requests currentPage, and its callback passes
 * the reply to changeUI, which parses it, stops the spinner that matches the page, sets the
 * loading state and replaces the list.
 */
package com.solnonia.maidanmao.member.ui.mine.discount;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.discount.DiscountAdapter;
import com.solnonia.maidanmao.member.net.mine.discount.DiscountRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DiscountFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener{

    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Survives view re-creation, because initView only allocates it when it is null, so a rebuilt
     * view shows earlier results.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> disountItems;
    private DiscountAdapter couponAdapter;
    private DiscountRequest.DiscountResponse discountResponse;

    /**
     * Type code sent with every request; set through setDiscountType before the fragment is shown,
     * and "0" by default.
     */
    private String discountType="0";

    private boolean hasInit=false;

    /**
     * Page number sent to the server; 1 means a refresh, and higher values come from load-more.
     */
    private int currentPage=1;

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // On a rebuilt view, the loading frame is set from the held list: empty shows no-result,
        // otherwise the content.
        if(disountItems!=null){
            if(disountItems.size()==0){
                loadingFrame.isResultNull();
            }else{
                loadingFrame.loadingSuccess();
            }
        }else{
            disountItems=new ArrayList<>();
        }
        couponAdapter=new DiscountAdapter(mContext,disountItems);
        refreshRecycer.setAdapter(couponAdapter);
        RecyclerSpace recyclerSpace=new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0,10,0,10);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        if(!hasInit){
            queryData();
            hasInit=true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Waits until mContext is set; while it is null, hasInit stays false and initData makes
        // the first load.
        if(isVisibleToUser&&!hasInit&&mContext!=null){
            queryData();
            hasInit=true;
        }
    }

    private void queryData(){
        DiscountRequest discountRequest=new DiscountRequest(((CatApp)mApp).getUserID(),discountType,""+currentPage);
        getHttpClient().newCall(discountRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result){
        discountResponse = JsonUtils.fromJson(result, DiscountRequest.DiscountResponse.class);
        if(discountResponse==null){
            isServiceError();
        }else{
            if(discountResponse.data!=null&&discountResponse.data.size()!=0){
                isLoadingSuccess();
                // Page 1 came from a refresh and later pages from load-more, so this stops the
                // spinner that matches.
                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                // Flags the end of the list when a later page holds as many items as are already
                // shown; 10 shown and page 3 returning 10 gives true, and page 1 always gives
                // false.
                if(disountItems.size()==discountResponse.data.size()&&currentPage!=1){
                    refresh.setAllLoad(true);
                }else{
                    refresh.setAllLoad(false);
                }
                // The reply replaces the list contents instead of being appended, and the adapter
                // redraws everything.
                disountItems.clear();
                disountItems.addAll(discountResponse.data);
                couponAdapter.notifyDataSetChanged();
            }else{
                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                isRsultNull();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        currentPage=1;
        queryData();
    }

    public DiscountFragment setDiscountType(String discountType) {
        this.discountType = discountType;
        return this;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage=1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the query is sent; onRefresh and reloadData reset it to 1.
        currentPage++;
        queryData();
    }
}
