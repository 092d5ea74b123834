/*
 * Builds a paged GET call to order.php with app "store_shops", sending a store id, a keyword, a
 * category and a page value. It also describes the reply: a total page count plus a list of shop
 * entries. The constructor stores all four values in the order id, kw, cid, p, and requestParams
 * later copies each one under the key of the same name.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreShopsRequest extends GetRequest {
    private String id;
    private String kw;
    private String cid;
    private String p;

    public StoreShopsRequest(String id, String kw, String cid, String p) {
        this.id = id;
        this.kw = kw;
        this.cid = cid;
        this.p = p;

    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/order.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app", "store_shops");
        params.put("id", id);
        params.put("kw", kw);
        params.put("cid", cid);
        params.put("p", p);
        return params;
    }

    public static class StoreShopsResponse {
        public Data data;

        public static class Data {
            /**
             * The only numeric field in the reply; every field of each entry, prices and stock
             * included, stays a String.
             */
            public int total_page;
            public List<DataList> list;

            public static class DataList {
                public String id;
                public String icon;
                public String sub_name;
                public String origin_price;
                public String current_price;
                public String buy_count;
                public List<String> tags;
                public String brief;
                public String stock;
                public String can_buy;
                public String fanli;

                public String avg_point;
            }
        }
    }

}
