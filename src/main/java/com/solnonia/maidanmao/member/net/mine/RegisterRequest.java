/*
 * Sends a GET for the "register" action with two string values, r and k, put into a fresh map on
 * each call. RegisterResponse extends BaseResponse and adds a Data block of mixed fields: the int
 * flags r_show and k_show, several strings and the string list edus.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterRequest extends GetRequest{

    private String r;
    private String k;

    public RegisterRequest(String r, String k) {
        this.r = r;
        this.k = k;
    }

    @Override
    protected Map requestParams() {
        // This local map shadows the inherited params field, so the returned map holds only these
        // three keys.
        Map<String, String> params = new HashMap<>();
        params.put("app", "register");
        params.put("r", r);
        params.put("k", k);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class RegisterResponse extends BaseResponse{

        public Data data;

        public static class Data{

            /**
             * r_show and k_show are the only int fields; the rest are strings, or a list of
             * strings in the case of edus.
             */
            public int r_show;
            public String tjr;
            public String code;
            public String kahao;
            public String u;
            public int k_show;
            public String video;
            public List<String> edus;

        }
    }
}
