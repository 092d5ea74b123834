/*
 * Loads a cost-detail tree for the current user, with "1" as the second request argument, and
 * shows it in listView as flat rows. Loading waits until the page first becomes visible:
 * setUserVisibleHint starts queryData once, while reloadData calls it again with no guard. The
 * response callback hands the body to changeUI, which turns up to three nested levels of entries
 * into CostDetailBean rows linked by id and pid and gives them to a new PersonCenterCostAdapter.
 */
package com.solnonia.maidanmao.member.ui.mine.personcenter;

import android.widget.ListView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.mine.personCenterCost.PersonCenterCostAdapter;
import com.solnonia.maidanmao.member.net.mine.personcenter.CostDetailBean;
import com.solnonia.maidanmao.member.net.mine.personcenter.CostDetailRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AllCostFragment extends BaseLoadingFragment {
    @Bind(R.id.refresh_list)
    ListView listView;

    private CostDetailRequest.CostDetailResponse costDetailResponse;
    /**
     * Set on the first visible call so later visibility changes don't send the request again.
     */
    private boolean isHasInit = false;
    private boolean hasInit = false;


    @Override
    protected void initView() {

    }

    /**
     * Left empty; the load is started from setUserVisibleHint instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isHasInit) {
            isHasInit = true;
            queryData();
        }

    }

    private void queryData() {
        CostDetailRequest costDetailRequest = new CostDetailRequest(((CatApp) mApp).getUserID(), "1");
        getHttpClient().newCall(costDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // The parsed response is kept in a field; a null parse result is shown as a service error.
        costDetailResponse = JsonUtils.fromJson(result, CostDetailRequest.CostDetailResponse.class);
        if (costDetailResponse == null) {
            isServiceError();
            return;
        }
        if (costDetailResponse.data.size() == 0) {
            isRsultNull();
            return;
        }
        // Ids come from one counter in depth-first order starting at 1, and each row's pid is its
        // parent's id, or 0 at top level: a first entry whose one child has one child, then a
        // second entry, give ids 1, 2, 3, 4 with pids 0, 1, 2, 0.
        int tempNumber = 0;
        List<CostDetailBean> costDetailBeanList = new ArrayList<>();
        for (int i = 0; i < costDetailResponse.data.size(); i++) {
            CostDetailRequest.CostDetailResponse.Data data = costDetailResponse.data.get(i);
            //第一层
            CostDetailBean costDetailBean = new CostDetailBean();
            costDetailBean.pid = 0;
            costDetailBean.id = ++tempNumber;
            // Saved so every second-level row under this entry can point back to it as pid.
            int oneLayer = costDetailBean.id;
            costDetailBean.name = data.name;
            // The label joins the entry's money, score and point values behind fixed captions.
            costDetailBean.label = "余额: " + data.money + " 积分: " + data.score + " 分享金: " + data.point;
            costDetailBeanList.add(costDetailBean);
            //第二层
            if (data.xjuser != null && data.xjuser.size() != 0) {
                for (int j = 0; j < data.xjuser.size(); j++) {
                    CostDetailRequest.CostDetailResponse.Data.Xjuser xjuser = data.xjuser.get(j);
                    costDetailBean = new CostDetailBean();
                    costDetailBean.pid = oneLayer;
                    costDetailBean.id = ++tempNumber;
                    int twoLayer = costDetailBean.id;
                    costDetailBean.name = xjuser.name;
                    costDetailBean.label = "余额: " + xjuser.money + " 积分: " + xjuser.score + " 分享金: " + xjuser.point;
                    costDetailBeanList.add(costDetailBean);

                    //第三层
                    if (xjuser.xjuser != null && xjuser.xjuser.size() != 0) {
                        // Third-level rows take twoLayer as pid; nothing deeper than this level is
                        // walked.
                        for (int k = 0; k < xjuser.xjuser.size(); k++) {
                            CostDetailRequest.CostDetailResponse.Data.Xjuser xjuser1 = xjuser.xjuser.get(k);
                            costDetailBean = new CostDetailBean();
                            costDetailBean.pid = twoLayer;
                            costDetailBean.id = ++tempNumber;
                            costDetailBean.name = xjuser1.name;
                            costDetailBean.label = "余额: " + xjuser1.money + " 积分: " + xjuser1.score + " 分享金: " + xjuser1.point;
                            costDetailBeanList.add(costDetailBean);
                        }

                    }

                }
            }


        }
        // If the adapter constructor throws IllegalAccessException, the trace is printed and
        // listView keeps whatever adapter it had.
        try {
            PersonCenterCostAdapter<CostDetailBean> personCenterCostAdapter = new PersonCenterCostAdapter<>(listView, mContext, costDetailBeanList, 0);
            listView.setAdapter(personCenterCostAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_listview;
    }

    @Override
    protected void reloadData() {
        queryData();
    }
}
