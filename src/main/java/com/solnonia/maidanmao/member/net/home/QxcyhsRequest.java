/*
 * Sends user_id and yh_id with app=qxcyhs. It matches QxcdsRequest and QxcesRequest except for
 * these keys, and it nests no reply model.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class QxcyhsRequest extends GetRequest {

    private String user_id;
    private String yh_id;

    public QxcyhsRequest(String user_id, String yh_id) {
        this.user_id = user_id;
        this.yh_id = yh_id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "qxcyhs");
        params.put("user_id", user_id);
        params.put("yh_id", yh_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
