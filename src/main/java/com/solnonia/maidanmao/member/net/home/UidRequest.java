/*
 * Sends uid with app=isqrcode. The reply model's data holds is_prize and status as ints and sid
 * and id as strings, so only the first two can be compared as numbers directly.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class UidRequest extends GetRequest{

    public static class UidResponse {

        public static class Data{
            public int is_prize;

            public String sid;

            public int status;

            public String id;
        }

        public Data data;
    }

    private String uid;

    public UidRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "isqrcode");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
