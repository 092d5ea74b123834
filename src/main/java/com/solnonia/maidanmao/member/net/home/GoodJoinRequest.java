/*
 * Requests a page of join records from the prize endpoint with the same joins action as
 * JoinsRequest, but also sends t, and decodes each record with that class's DataList type
 * alongside a page count.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class GoodJoinRequest extends GetRequest {

    private String p, t, uid, prize_area;

    /**
     * uid and prize_area are sent under their own names, unlike JoinsRequest, which sends its id
     * under the uid key.
     */
    public GoodJoinRequest(String p, String t, String uid,String prize_area) {
        this.p = p;
        this.t = t;
        this.uid = uid;
        this.prize_area = prize_area;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "joins");
        params.put("p", p);
        params.put("t", t);
        params.put("uid", uid);
        params.put("prize_area", prize_area);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/prize.php";
    }

    public static class GoodJoinResponse {
        public Data data;

        public static class Data {
            public int pages;

            public List<JoinsRequest.JoinsResponse.Data.DataList> list;
        }
    }
}
