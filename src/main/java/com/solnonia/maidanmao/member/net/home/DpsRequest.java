/*
 * Fetches one page of dps review content for an item from the index endpoint, filtered by type and
 * tag and paged by p, and reads the reply as a list of review entries.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.maidanmao.member.net.discount.DiscountDetailRequest;

import java.util.List;
import java.util.Map;

/**
 * 团 购 点 评 内 容
 */
public class DpsRequest extends GetRequest {

    private String id;
    private String type;
    private String tag;
    private String p;

    public DpsRequest(String id, String type, String tag, String p) {
        this.id = id;
        this.type = type;
        this.tag = tag;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "dps");
        params.put("id", id);
        params.put("type", type);
        params.put("tag", tag);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    public static class DpsResponse {
        public List<Data> data;

        /**
         * Adds no fields, so each entry has exactly the shape of the review entries nested in the
         * discount detail response.
         */
        public static class Data extends DiscountDetailRequest.DiscountResponse.Data.Dps {
        }
    }
}
