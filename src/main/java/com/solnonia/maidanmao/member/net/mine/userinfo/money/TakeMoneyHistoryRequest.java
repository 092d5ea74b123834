/*
 * Fetches a user's withdrawal records with action "withdraw_list", passing the user id and the
 * value p unchanged. The reply maps to TakeMoneyHistoryResponse, whose data list holds one Data
 * entry per record.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeMoneyHistoryRequest extends GetRequest {

    private String user_id;
    private String p;

    public TakeMoneyHistoryRequest(String user_id, String p) {
        this.user_id = user_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "withdraw_list");
        params.put("user_id", user_id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    /**
     * Each Data row implements BaseRecyclerAdapter.BaseResponseItem, so the data list can be
     * handed straight to that adapter. All fields, money and status included, stay strings as
     * received, so any number or state handling falls to the caller.
     */
    public static class TakeMoneyHistoryResponse extends BaseResponse {
        public List<Data> data;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem {
            public String id;
            public String alipay;
            public String bank_name;
            public String bank_account;
            public String bank_user;
            public String bank_zh;
            public String money;
            public String status;
            public String time;
        }
    }
}
