/*
 * Issues a GET with app qx_order for one order id and user_id, building a fresh HashMap each call.
 * It takes the same two arguments as DeleteOderRequest and differs only in the app value.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单
 */
public class QXOderRequest extends GetRequest {

    private String user_id;
    private String id;

    public QXOderRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "qx_order");
        params.put("id", id);
        params.put("user_id", user_id);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
