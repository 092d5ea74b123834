/*
 * Shows a paged list of the logged-in user's experience-point records with pull-to-refresh and
 * pull-up loading. initView sets up the list and registers with the default EventBus, onDestroy
 * unregisters, and an UpdateEvent addressed to this class reloads the current page. initData sends
 * a UserExperienceRequest for the user id, currentPage and xs, and changeUI parses the reply and
 * refills costItems. currentPage goes to 1 on a pull-down and up by one on a pull-up, and it is
 * stepped back when a later page fails or comes back empty.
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
import com.solnonia.maidanmao.member.adapter.mine.userinfo.UserExpeienceAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserExperienceRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserExperienceFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private List<BaseRecyclerAdapter.BaseResponseItem> costItems;
    private UserExpeienceAdapter userExpeienceAdapter;
    private UserExperienceRequest.UserExperiencResponse userExperiencResponse;
    private int currentPage = 1;
    /**
     * Sent with each request; it stays 0 unless setXs changes it before loading.
     */
    private int xs = 0;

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
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 5, 0, 5);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.addItemDecoration(recyclerSpace);
        costItems = new ArrayList<>();
        userExpeienceAdapter = new UserExpeienceAdapter(mContext, costItems);
        refreshRecycer.setAdapter(userExpeienceAdapter);
        refresh.setOnRefreshListener(this);
        // Pairs with unregister in onDestroy; without that, the default bus would keep this
        // fragment and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // isMine receives the simple class name "UserExperienceFragment", so a poster targets this
        // screen by that name. The reload asks for the current page, not page 1.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns this so the call chains where the fragment is created.
     */
    public UserExperienceFragment setXs(int xs) {
        this.xs = xs;
        return this;
    }

    @Override
    protected void initData() {
        // Arguments go as strings in the order user id, page, xs; here the page comes before xs.
        UserExperienceRequest userExperienceRequest = new UserExperienceRequest(((CatApp) mApp).getUserID(), currentPage + "", xs + "");
        getHttpClient().newCall(userExperienceRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed refresh ends the pull-down. A failed pull-up ends the load-more and
                // steps the page back; page 4 failing leaves 3, so the next pull-up asks for 4
                // again.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                    currentPage--;
                }
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                // Loading is marked successful before parsing, so an unparsable first page still ends
                // in the service-error state.
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        userExperiencResponse = JsonUtils.fromJson(result, UserExperienceRequest.UserExperiencResponse.class);
        // For a page above 1, a null or empty reply just ends the load-more and steps the page
        // back. The items already shown stay, and no error or empty state is shown. For example,
        // pulling up to page 5 with no points returns currentPage to 4.
        if (currentPage != 1 && (userExperiencResponse == null || userExperiencResponse.data.points.size() == 0)) {
            currentPage--;
            refresh.loadmoreFinish(0);
        } else if (userExperiencResponse == null) {
            refresh.refreshFinish(0);
            isServiceError();
        } else if (userExperiencResponse.data.points.size() == 0) {
            refresh.refreshFinish(0);
            isRsultNull();
        } else {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            // The shown list is replaced by the reply's points, not appended to. On a later page,
            // a reply with the same count as the list already shown (for example 30 and 30) sets
            // all-loaded; any other count clears it.
            if (costItems.size() == userExperiencResponse.data.points.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }
            costItems.clear();
            costItems.addAll(userExperiencResponse.data.points);
            userExpeienceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        initData();
    }
}
