/*
 * Builds a GET call to index.php about one event for one user, where the isCollect flag chooses
 * which app value is sent.
 */
package com.solnonia.maidanmao.member.net.discount;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class CollectEventRequest extends GetRequest {
    private String user_id;
    private String e_id;
    private boolean isCollect = true;


    public CollectEventRequest(String user_id, String e_id, boolean isCollect) {
        this.user_id = user_id;
        this.e_id = e_id;
        this.isCollect = isCollect;
    }

    @Override
    protected Map requestParams() {
        // When true, sends "qxce"; when false, sends "collect_event". The user_id and e_id keys
        // are the same either way, and the field's true initializer never takes effect because the
        // only constructor overwrites it.
        if (isCollect) {
            params.put("app", "qxce");
        } else {
            params.put("app", "collect_event");
        }
        params.put("user_id", user_id);
        params.put("e_id", e_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
