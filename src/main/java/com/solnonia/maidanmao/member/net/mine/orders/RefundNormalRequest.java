/*
 * Sends a GET with app refund_order carrying id, user_id and content, each put into a fresh
 * HashMap on every call. RefundOrderRequest uses the same app value but a different endpoint and a
 * uid key, so the two are not interchangeable.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款 （普通）
 */
public class RefundNormalRequest extends GetRequest {

    private String user_id;
    private String id;
    private String content;

    public RefundNormalRequest(String user_id, String id, String content) {
        this.user_id = user_id;
        this.id = id;
        this.content = content;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "refund_order");
        params.put("id", id);
        params.put("user_id", user_id);
        params.put("content", content);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
