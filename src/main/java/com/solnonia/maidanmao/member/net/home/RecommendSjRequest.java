/*
 * Takes no arguments, so every instance sends only app=recommend_sj. The endpoint is shared with
 * ReviewRequest and YunGouAddOrder. The reply's list sits under the key tjsls, and its entries
 * carry id, name, distance, address, avg_point, tags, dp_count, rebate, platform, content and img,
 * all as strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class RecommendSjRequest extends GetRequest {

    public static class RecommendSjResponse {

        public static class Data {

            public static class Tjsj {
                public String id;
                public String name;
                public String distance;
                public String address;
                public String avg_point;
                public String tags;
                public String dp_count;
                public String rebate;
                public String platform;
                public String content;
                public String img;
            }

            public List<Tjsj> tjsls;
        }

        public Data data;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "recommend_sj");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/yungou.php";
    }
}
