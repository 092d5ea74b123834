/*
 * Sends a GET to index.php carrying only app "a2"; it has no constructor fields and defines no
 * reply type.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class TestRequest extends GetRequest {
    @Override
    protected Map requestParams() {
        params.put("app", "a2");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
