/*
 * Sends app refund_order with uid and id to order.php rather than the index.php endpoint the other
 * order requests use, and takes no content text.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class RefundOrderRequest extends GetRequest {

    private String uid;
    private String id;

    public RefundOrderRequest(String uid, String id) {
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        // Fills the inherited params field rather than a new map.
        params.put("app", "refund_order");
        params.put("uid", uid);
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/order.php";
    }
}
