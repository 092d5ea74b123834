/*
 * Builds a GET call to index.php with app "add_youhui" that sends a user_id and an id exactly as
 * given and declares no reply type.
 */
package com.solnonia.maidanmao.member.net.discount;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class AddyouhuiRequest extends GetRequest {
    private String user_id;
    private String id;

    public AddyouhuiRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "add_youhui");
        params.put("user_id", user_id);
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
