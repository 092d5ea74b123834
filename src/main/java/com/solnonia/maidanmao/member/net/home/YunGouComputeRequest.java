/*
 * Builds the GET request with the "compute" action for a given gid and qs, sent to the shared
 * yungou.php endpoint, and defines the holder for its reply.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class YunGouComputeRequest extends GetRequest {
    private String gid;
    private String qs;

    public YunGouComputeRequest(String gid, String qs) {
        this.gid = gid;
        this.qs = qs;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "compute");
        params.put("gid", gid);
        params.put("qs", qs);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouComputeResponse {
        public Data data;

        /**
         * All four reply fields are typed as String, so the caller must parse any numeric value
         * before using it.
         */
        public static class Data {

            public String all_count;

            public String all_date;

            public String sn_prefix;

            public String yushu;

        }
    }
}
