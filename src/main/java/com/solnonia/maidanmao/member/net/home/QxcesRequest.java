/*
 * Sends user_id and e_id with app=qxces. It has the same shape as QxcdsRequest, with no nested
 * reply model.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class QxcesRequest extends GetRequest {

    private String user_id;
    private String e_id;

    public QxcesRequest(String user_id, String e_id) {
        this.user_id = user_id;
        this.e_id = e_id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "qxces");
        params.put("user_id", user_id);
        params.put("e_id", e_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
