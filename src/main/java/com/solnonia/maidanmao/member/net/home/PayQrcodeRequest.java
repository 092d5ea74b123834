/*
 * Sends the given uid with app=payqrcode. The reply model exposes the result as a single payqrcode
 * string inside data.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class PayQrcodeRequest extends GetRequest {

    public static class PayQrcodeResponse {

        public static class Data {
            public String payqrcode;
        }

        public Data data;
    }

    private String uid;

    public PayQrcodeRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        // Reuses the inherited params map, so every call returns the same map object.
        params.put("app", "payqrcode");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
