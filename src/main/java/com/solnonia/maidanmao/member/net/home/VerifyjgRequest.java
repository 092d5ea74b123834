/*
 * Sends id with app=verifyjg. The reply's Data type declares no fields of its own, so the model
 * gives no values beyond data itself.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class VerifyjgRequest extends GetRequest {

    private String id;

    public VerifyjgRequest(String id) {
        this.id = id;
    }

    public static class VerifyjgResponse {

        public static class Data {
        }


        public Data data;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "verifyjg");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
