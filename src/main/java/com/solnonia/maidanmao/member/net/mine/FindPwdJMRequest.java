/*
 * Sends the "findpwdjm" action to index.php with no other values, and reads a reply whose data is
 * a single String.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class FindPwdJMRequest extends GetRequest {

    @Override
    protected Map requestParams() {
        params.put("app", "findpwdjm");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class FindPwdJMResponse {
        public String data;
    }
}
