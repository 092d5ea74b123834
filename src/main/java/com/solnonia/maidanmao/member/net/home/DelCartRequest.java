/*
 * Sends app=del_cart with user_id and id to index.php. No response class is defined here.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DelCartRequest extends GetRequest {
    private String user_id;
    private String id;

    public DelCartRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    /**
     * Fills the inherited params map, so a repeat call overwrites the same three keys.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "del_cart");
        params.put("user_id", user_id);
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
