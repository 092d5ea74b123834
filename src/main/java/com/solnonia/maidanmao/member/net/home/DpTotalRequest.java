/*
 * Requests the dptotal summary for one item from the index endpoint, sending id and type, and
 * DpTotalResponse gives the shape of the returned data: a point value, review counts and a list of
 * tags with per-tag counts.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * 团 购 点 评 汇 总
 */
public class DpTotalRequest extends GetRequest {

    private String id;
    private String type;
    private String p;

    public DpTotalRequest(String id, String type) {
        this.id = id;
        this.type = type;
        this.p = p;
    }

    /**
     * Only app, id and type are put into the inherited params map; the p field is not sent.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "dptotal");
        params.put("id", id);
        params.put("type", type);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    public static class DpTotalResponse {
        public Data data;

        public static class Data {
            public String point;

            public List<String> dpcounts;

            public String dpcount;

            public List<Tag> tag;

            public static class Tag {
                public String id;
                public String name;
                public String count;
            }
        }
    }
}
