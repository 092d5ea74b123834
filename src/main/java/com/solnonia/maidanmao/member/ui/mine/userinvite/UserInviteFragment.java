/*
 * Shows invitees as a tree of up to three levels in a list, with pull-to-refresh and load-more
 * paging. The first page comes from the hosting activity through setUserInviteResponse. queryData
 * runs only on refresh, load-more or reload, and its callback parses the JSON and goes through the
 * same setter. changeUI flattens the stored top-level invitees and their nested invitees into
 * CostDetailBean rows linked by id and pid, and installs a new adapter each time.
 * finishPullAndRollBack ends the pull gesture and undoes the page step when a request yields
 * nothing.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.widget.ListView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.userinvite.UserInviteInfoAdapter;
import com.solnonia.maidanmao.member.net.mine.personcenter.CostDetailBean;
import com.solnonia.maidanmao.member.net.mine.userinvite.UserInviteRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户邀请界面
 */
public class UserInviteFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_list)
    ListView listView;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    /**
     * Top-level invitees of every page loaded so far; cleared when page 1 arrives.
     */
    private List<UserInviteRequest.UserInviteResponse.Data.Xjuser> mXjusers;
    private int mCurrentPage = 1;
    private UserInviteRequest.UserInviteResponse userInviteResponse;
    /**
     * First visible row, saved before a load-more and restored after the new adapter is set; 0
     * after a refresh.
     */
    private int mCurrentPosition = 0;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_listview;
    }

    @Override
    protected void reloadData() {
        mCurrentPage = 1;
        mCurrentPosition = 0;
        queryData();
    }

    @Override
    protected void initView() {
        // Loading is marked done at once because this fragment does not fetch its first page
        // itself.
        loadingFrame.loadingSuccess();
        mRefresh.setOnRefreshListener(this);
        mXjusers = new ArrayList<>();
        // The response may arrive before the view exists, as in UserInviteLinkFragment.
        if (userInviteResponse != null) {
            changeUI(userInviteResponse);
        }
    }

    /**
     * Stays empty because the first page comes from the activity.
     */
    @Override
    protected void initData() {
    }

    private void queryData() {
        UserInviteRequest userInviteRequest = new UserInviteRequest(((CatApp) mApp).getUserID(), "" + mCurrentPage);
        getHttpClient().newCall(userInviteRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                finishPullAndRollBack();
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    /**
     * Stores the parsed response in the field, so a parse failure leaves the field null. A null
     * result ends the pull and shows the service error.
     */
    private void changeUI(String result) {
        userInviteResponse = JsonUtils.fromJson(result, UserInviteRequest.UserInviteResponse.class);
        if (userInviteResponse == null) {
            finishPullAndRollBack();
            loadingFrame.isServiceError();
        } else {
            setUserInviteResponse(userInviteResponse);
        }
    }

    private void changeUI(UserInviteRequest.UserInviteResponse userInviteResponse) {
        if (userInviteResponse.data.xjuser != null && userInviteResponse.data.xjuser.size() != 0) {
            int oneLayer = 0;
            int twoLayer = 0;
            int tempNumber = 0;
            // Page 1 restarts the list; later pages are added to the invitees already held.
            if (mCurrentPage == 1) {
                mRefresh.refreshFinish(0);
                mXjusers.clear();
            } else {
                mRefresh.loadmoreFinish(0);
            }

            // The response's total is compared with the page number, so page 2 with a total of 2
            // offers no further load-more.
            if (mCurrentPage >= userInviteResponse.data.total) {
                mRefresh.setAllLoad(true);
            } else {
                mRefresh.setAllLoad(false);
            }

            mXjusers.addAll(userInviteResponse.data.xjuser);
            // Rows are rebuilt from all stored invitees, not only the new page. ids run 1, 2, 3
            // and so on in depth-first order, and each row's pid is its parent's id, or 0 at the
            // top. For one invitee with two children, the first of which has one child, the rows
            // are id 1 pid 0, id 2 pid 1, id 3 pid 2 and id 4 pid 1.
            List<CostDetailBean> costDetailBeanList = new ArrayList<>();
            for (int i = 0; i < mXjusers.size(); i++) {
                UserInviteRequest.UserInviteResponse.Data.Xjuser data = mXjusers.get(i);
                CostDetailBean costDetailBean = new CostDetailBean();
                costDetailBean.pid = 0;
                costDetailBean.id = ++tempNumber;
                // oneLayer and twoLayer hold the ids of the current level-one and level-two rows,
                // which become the pid of rows built in the inner loops.
                oneLayer = tempNumber;
                costDetailBean.name = data.name + "(" + data.type + ")";
                costDetailBean.label = data.time;
                costDetailBeanList.add(costDetailBean);
                if (data.xjuser != null && data.xjuser.size() != 0) {
                    for (int j = 0; j < data.xjuser.size(); j++) {
                        UserInviteRequest.UserInviteResponse.Data.Xjuser xjuser = data.xjuser.get(j);
                        CostDetailBean costDetailBean1 = new CostDetailBean();
                        costDetailBean1.pid = oneLayer;
                        costDetailBean1.id = ++tempNumber;
                        twoLayer = tempNumber;
                        costDetailBean1.name = xjuser.name + "(" + xjuser.type + ")";
                        costDetailBean1.label = xjuser.time;
                        costDetailBeanList.add(costDetailBean1);
                        if (xjuser.xjuser == null || xjuser.xjuser.size() == 0) {
                            continue;
                        } else {
                            for (int k = 0; k < xjuser.xjuser.size(); k++) {
                                UserInviteRequest.UserInviteResponse.Data.Xjuser xjuser1 = xjuser.xjuser.get(k);
                                CostDetailBean costDetailBean2 = new CostDetailBean();
                                costDetailBean2.pid = twoLayer;
                                costDetailBean2.id = ++tempNumber;
                                costDetailBean2.name = xjuser1.name + "(" + xjuser1.type + ")";
                                costDetailBean2.label = xjuser1.time;
                                costDetailBeanList.add(costDetailBean2);
                            }
                        }
                    }
                }
            }

            UserInviteInfoAdapter<CostDetailBean> personCenterCostAdapter = null;
            try {
                // The adapter constructor can throw IllegalAccessException. The stack trace is
                // then printed and the list keeps its previous adapter.
                personCenterCostAdapter = new UserInviteInfoAdapter<CostDetailBean>(listView, mContext, costDetailBeanList, 0);
                listView.setAdapter(personCenterCostAdapter);
                // A new adapter starts at the top, so the position saved in onLoadMore is restored
                // here.
                listView.setSelection(mCurrentPosition);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            // A missing or empty xjuser list on the first page shows the empty state.
            boolean firstPage = mCurrentPage == 1;
            finishPullAndRollBack();
            // The page check is taken before the rollback, because rolling page 2 back would make
            // it look like page 1.
            if (firstPage) {
                isRsultNull();
            }
        }
    }

    /**
     * Must run while mCurrentPage still holds the requested page. On a later page it decrements
     * the page, so the next load-more asks for the same page again.
     */
    private void finishPullAndRollBack() {
        if (mCurrentPage == 1) {
            mRefresh.refreshFinish(0);
        } else {
            mRefresh.loadmoreFinish(0);
            mCurrentPage--;
        }
    }

    /**
     * Before the view is bound, listView is null, so the response is only kept and initView
     * renders it.
     */
    public void setUserInviteResponse(UserInviteRequest.UserInviteResponse userInviteResponse) {
        this.userInviteResponse = userInviteResponse;
        if (listView != null) {
            changeUI(userInviteResponse);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        mCurrentPosition = 0;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        mCurrentPosition = listView.getFirstVisiblePosition();
        queryData();
    }
}
