/*
 * Adds or removes a deal from a user's collection with one class, where the isCollected flag picks
 * the action sent.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class CollectRequest extends GetRequest {
    private String user_id;
    private String deal_id;
    private boolean isCollected = false;

    public CollectRequest(String user_id, String deal_id, boolean isCollected) {
        this.user_id = user_id;
        this.deal_id = deal_id;
        this.isCollected = isCollected;
    }

    @Override
    protected Map requestParams() {
        // For example, false sends add_collect and true sends del_collect, with user_id and
        // deal_id the same either way.
        if (!isCollected) {
            params.put("app", "add_collect");
        } else {
            params.put("app", "del_collect");
        }
        params.put("user_id", user_id);
        params.put("deal_id", deal_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }


}
