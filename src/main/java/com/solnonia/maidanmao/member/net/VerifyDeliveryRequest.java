/*
 * Builds a GET call to index.php with app "do_verify_delivery". The user key here is user_id, not
 * uid; it is sent with id and sid, all stored at construction and copied into the inherited params
 * map.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class VerifyDeliveryRequest extends GetRequest {
    private String user_id;
    private String id;
    private String sid;


    public VerifyDeliveryRequest(String user_id, String id, String sid) {
        this.user_id = user_id;
        this.id = id;
        this.sid = sid;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app", "do_verify_delivery");
        params.put("user_id", user_id);
        params.put("id", id);
        params.put("sid", sid);
        return params;
    }
}
