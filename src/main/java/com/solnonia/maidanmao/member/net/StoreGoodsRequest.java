/*
 * Builds a GET call to order.php with app "store_goods" and one id. It also describes the nested
 * reply: data holds a list of groups, each with a name, a selected flag and its goods.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreGoodsRequest extends GetRequest {
    private String id;

    public StoreGoodsRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        // Puts both keys into the inherited params map and returns that same map, not a new one.
        params.put("app", "store_goods");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/order.php";
    }

    public static class StoreGoodsResponse {
        public Data data;

        public static class Data {
            public List<DataList> list;

            public static class DataList {
                public String name;
                public List<Good> goods;
                public int selected;

                public static class Good {
                    public String id;
                    /**
                     * Price and count are kept as strings, so any arithmetic on them needs parsing
                     * first.
                     */
                    public String current_price;
                    public String buy_count;
                    public String brief;
                    public String sub_name;
                    public String icon;
                }
            }
        }
    }
}
