/*
 * Sends a GET with app do_urgent_order for one order id and user_id. DoUrgentOrderResponse wraps a
 * Data class with no fields, so no reply content is read into it.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * 催单
 */
public class DoUrgentOrderRequest extends GetRequest {
    private String user_id;
    private String id;

    public DoUrgentOrderRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    /**
     * Writes into the params field inherited from GetRequest instead of a new local map, which is
     * why no HashMap import appears here.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "do_urgent_order");
        params.put("id", id);
        params.put("user_id", user_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }

    public static class DoUrgentOrderResponse {
        public Data data;

        public static class Data {

        }
    }

}
