/*
 * Sends user_id and d_id with app=qxcds. Unlike most requests in this package, it nests no reply
 * model.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class QxcdsRequest extends GetRequest {

    private String user_id;
    private String d_id;

    public QxcdsRequest(String user_id, String d_id) {
        this.user_id = user_id;
        this.d_id = d_id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "qxcds");
        params.put("user_id", user_id);
        params.put("d_id", d_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
