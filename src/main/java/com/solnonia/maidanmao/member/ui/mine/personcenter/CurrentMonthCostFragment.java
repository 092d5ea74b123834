/*
 * Loads the current user's cost-detail tree with "0" as the second request argument and shows it
 * in listView as flat rows linked by id and pid. initData starts queryData as soon as the base
 * class asks for data, and reloadData calls it again. The callback shows a network error on
 * failure, otherwise marks loading done and passes the body to changeUI, which handles null and
 * empty results, walks up to three nesting levels, and builds a new PersonCenterCostAdapter.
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

public class CurrentMonthCostFragment extends BaseLoadingFragment {
    @Bind(R.id.refresh_list)
    ListView listView;

    /**
     * Holds the last parsed response; each changeUI call overwrites it.
     */
    private CostDetailRequest.CostDetailResponse costDetailResponse;
    private boolean isHasInit = false;
    private boolean hasInit = false;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        queryData();
    }

    private void queryData() {
        CostDetailRequest costDetailRequest = new CostDetailRequest(((CatApp) mApp).getUserID(), "0");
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
        costDetailResponse = JsonUtils.fromJson(result, CostDetailRequest.CostDetailResponse.class);
        if (costDetailResponse == null) {
            isServiceError();
            return;
        }
        // An empty data list shows the empty state and leaves any existing adapter on listView in
        // place.
        if (costDetailResponse.data.size() == 0) {
            isRsultNull();
            return;
        }
        // One counter numbers the rows depth-first from 1: an entry with two children, then
        // another entry, gives ids 1, 2, 3, 4 with pids 0, 1, 1, 0.
        int tempNumber = 0;
        List<CostDetailBean> costDetailBeanList = new ArrayList<>();
        for (int i = 0; i < costDetailResponse.data.size(); i++) {
            CostDetailRequest.CostDetailResponse.Data data = costDetailResponse.data.get(i);
            //第一层
            CostDetailBean costDetailBean = new CostDetailBean();
            costDetailBean.pid = 0;
            costDetailBean.id = ++tempNumber;
            int oneLayer = costDetailBean.id;
            costDetailBean.name = data.name;
            // userid carries the entry's own id from the response, kept apart from the local
            // sequence id that the pid links use.
            costDetailBean.userid = data.id;
            costDetailBean.label = "余额: " + data.money + " 积分: " + data.score + " 分享金: " + data.point;
            costDetailBeanList.add(costDetailBean);
            //第二层
            if (data.xjuser != null && data.xjuser.size() != 0) {
                for (int j = 0; j < data.xjuser.size(); j++) {
                    CostDetailRequest.CostDetailResponse.Data.Xjuser xjuser = data.xjuser.get(j);
                    costDetailBean = new CostDetailBean();
                    costDetailBean.pid = oneLayer;
                    costDetailBean.id = ++tempNumber;
                    costDetailBean.userid = xjuser.id;
                    // Taken after the counter step so third-level rows under this child point to
                    // its id.
                    int twoLayer = costDetailBean.id;
                    costDetailBean.name = xjuser.name;
                    costDetailBean.label = "余额: " + xjuser.money + " 积分: " + xjuser.score + " 分享金: " + xjuser.point;
                    costDetailBeanList.add(costDetailBean);

                    //第三层
                    if (xjuser.xjuser != null && xjuser.xjuser.size() != 0) {
                        for (int k = 0; k < xjuser.xjuser.size(); k++) {
                            CostDetailRequest.CostDetailResponse.Data.Xjuser xjuser1 = xjuser.xjuser.get(k);
                            costDetailBean = new CostDetailBean();
                            costDetailBean.pid = twoLayer;
                            costDetailBean.id = ++tempNumber;
                            costDetailBean.name = xjuser1.name;
                            costDetailBean.userid = xjuser1.id;
                            costDetailBean.label = "余额: " + xjuser1.money + " 积分: " + xjuser1.score + " 分享金: " + xjuser1.point;
                            costDetailBeanList.add(costDetailBean);
                        }

                    }

                }
            }


        }
        // If the adapter constructor throws IllegalAccessException, the trace is printed and the
        // list is not shown.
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
