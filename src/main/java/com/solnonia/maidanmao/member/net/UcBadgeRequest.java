/*
 * Builds a GET call to index.php with app "uc_badge" for a single uid. The reply holds two int
 * counters, badge and wn_card, alongside the string fields wn_card_ewm and memo.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class UcBadgeRequest extends GetRequest {
    private String uid;

    public UcBadgeRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "uc_badge");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class UcBadgeResponse {
        public Data data;


        public static class Data {
            public int badge;
            public int wn_card;
            public String wn_card_ewm;
            public String memo;
        }
    }
}
