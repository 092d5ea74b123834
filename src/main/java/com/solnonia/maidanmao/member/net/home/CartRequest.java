/*
 * Loads a user's cart under app=cart and maps the reply into an is_score flag and a list of cart
 * rows. Each row implements BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class CartRequest extends GetRequest {
    private String user_id;

    public CartRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    protected Map requestParams() {
        // Fills the inherited params map, so a repeat call overwrites the same two keys.
        params.put("app", "cart");
        params.put("user_id", user_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }

    public static class CartResponse {

        public Data data;

        public static class Data {
            /**
             * An int at the data level, shared by the whole cart, unlike each row's own score
             * string.
             */
            public int is_score;
            public List<Carts> carts;

            /**
             * One cart row. Prices, totals and number arrive as strings, while kucun, max_count
             * and min_count are ints.
             */
            public static class Carts implements BaseRecyclerAdapter.BaseResponseItem {
                public String total_price;
                public int kucun;
                public String score;
                public String number;
                public String price;
                public String icon;
                public String deal_id;
                public String sub_name;
                public String name;
                public int max_count;
                public int min_count;
                public String total_score;
                public String attr;
                public String id;
            }
        }
    }
}
