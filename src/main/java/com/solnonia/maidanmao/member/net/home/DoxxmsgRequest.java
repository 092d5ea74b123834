/*
 * Sends the doxxmsg action with a single id to the index endpoint; the id passed to the
 * constructor replaces the empty-string default.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * 线下验证
 */
public class DoxxmsgRequest extends GetRequest {

    private String id = "";

    public DoxxmsgRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "doxxmsg");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }
}
