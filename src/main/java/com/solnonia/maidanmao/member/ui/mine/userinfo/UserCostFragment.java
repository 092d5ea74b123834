/*
 * Shows a paged list of the logged-in user's cost records in a pull-to-refresh RecyclerView.
 * initView builds the adapter over costItems, which changeUI later refills in place. initData
 * sends a UserCostRequest for the user id, xs and currentPage, and changeUI parses the reply and
 * updates the list and the refresh state. A pull-down resets currentPage to 1 and a pull-up
 * increments it before each request, while a failed pull-up steps it back. xs is 0 unless setXs is
 * called before the first load.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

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
import com.solnonia.maidanmao.member.adapter.mine.userinfo.UserCostAdapter;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.UserCostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserCostFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener{
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private int xs;
    private List<BaseRecyclerAdapter.BaseResponseItem>costItems;
    private UserCostAdapter userCostAdapter;
    private UserCostRequest.UserCostResponse userCostResponse;
    private int currentPage=1;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
            initData();
    }

    @Override
    protected void initView() {
        RecyclerSpace recyclerSpace=new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0,5,0,5);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.addItemDecoration(recyclerSpace);
        // changeUI clears and refills this list and then notifies the adapter built over it.
        costItems=new ArrayList<>();
        userCostAdapter=new UserCostAdapter(mContext,costItems);
        refreshRecycer.setAdapter(userCostAdapter);
        refresh.setOnRefreshListener(this);
    }
    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public UserCostFragment setXs(int xs){
        this.xs=xs;
        return this;
    }
    @Override
    protected void initData() {
        // Arguments go as strings in the order user id, xs, page.
        UserCostRequest userCostRequest=new UserCostRequest(((CatApp)mApp).getUserID(),""+xs,""+currentPage);
        getHttpClient().newCall(userCostRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Ends whichever gesture started the call. A failed pull-up steps the page back so
                // the next pull-up asks for the same page; for example, a failure on page 3 leaves
                // currentPage at 2.
                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                    currentPage--;
                }
                loadingFrame.isNetworkError();
            }
            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }
    private void changeUI(String result){
        userCostResponse= JsonUtils.fromJson(result, UserCostRequest.UserCostResponse.class);
        if(currentPage==1){
            refresh.refreshFinish(0);
        }else{
            refresh.loadmoreFinish(0);
        }
        // A null parse result shows the service-error state, and an empty moneys list shows the
        // empty-result state.
        if(userCostResponse==null){
            isServiceError();
        }else if(userCostResponse.data.moneys.size()==0){
            isRsultNull();
        }else{
            // The list is replaced by the reply's moneys, not appended to. On a later page, a
            // reply with the same count as the list already shown marks everything loaded: with 20
            // items shown, page 3 returning 20 gives setAllLoad(true). Page 1 always clears the
            // flag.
            if(costItems.size()==userCostResponse.data.moneys.size()&&(currentPage!=1)){
                refresh.setAllLoad(true);
            }else{
                refresh.setAllLoad(false);
            }
            costItems.clear();
            costItems.addAll(userCostResponse.data.moneys);
            userCostAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage=1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        initData();
    }
}
