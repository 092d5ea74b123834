/*
 * Sends the "delxxfh" action to index.php carrying only an id, with no user id and no reply type
 * declared.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DelxxfhRequest extends GetRequest {
    private String id;

    public DelxxfhRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "delxxfh");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }
}
