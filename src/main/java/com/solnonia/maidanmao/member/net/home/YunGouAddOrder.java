/*
 * Sends uid, gid, qs and num with app=addorder to the endpoint shared with ReviewRequest and
 * RecommendSjRequest. It nests no reply model, and num is sent as the caller's string without any
 * check.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class YunGouAddOrder extends GetRequest {

    private String uid;

    private String gid;

    private String qs;

    private String num;

    public YunGouAddOrder(String uid, String gid, String qs, String num) {
        this.uid = uid;
        this.gid = gid;
        this.qs = qs;
        this.num = num;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "addorder");
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("qs", qs);
        params.put("num", num);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/yungou.php";
    }
}
