/*
 * Sends t, uid, prize_area and is_wn with app=open_chest. It uses a fixed endpoint that, among
 * these requests, it shares only with OpenPrizeRequest. The reply extends BaseResponse, and its
 * data object holds image and prize strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class OpenChestRequest extends GetRequest {

    private String uid;
    private String t;
    private String prize_area;
    private String is_wn;

    /**
     * The argument order starts with t and then uid, which differs from the field order. Swapping
     * them at a call site still compiles, because all four arguments are Strings.
     */
    public OpenChestRequest(String t, String uid, String prize_area, String is_wn) {
        this.t = t;
        this.uid = uid;
        this.prize_area = prize_area;
        this.is_wn = is_wn;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "open_chest");
        params.put("t", t);
        params.put("uid", uid);
        params.put("prize_area", prize_area);
        params.put("is_wn", is_wn);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/prize.php";
    }

    public static class OpenChestResponse extends BaseResponse {
        public static class Data {
            public String image;
            public String prize;
        }

        public Data data;
    }
}
