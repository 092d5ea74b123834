/*
 * Sends the logout action to the index script as a GET request with no other parameters.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class LogoutRequest extends GetRequest {
    @Override
    protected Map requestParams() {
        params.put("app", "logout");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
