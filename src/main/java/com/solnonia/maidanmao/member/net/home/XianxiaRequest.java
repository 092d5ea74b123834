/*
 * Sends user_id and lid with app=xianxia. The reply's data combines a list of deals, each with id,
 * name, price and fanli strings. It also has notify_url, money, partner, supplier, cate, body,
 * trade_no, score, fanli and seller_id strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class XianxiaRequest extends GetRequest {


    public static class XianxiaResponse {

        public static class Data {

            public static class Deals {
                // 商品id
                public String id;

                //商品名称
                public String name;

                // 价格
                public String price;

                // 返利
                public String fanli;
            }

            public List<Deals> deals;

            /**
             * is_prize and status are the only ints in Data. Every other value, including money,
             * score and fanli, arrives as a string and must be parsed before any arithmetic.
             */
            public int is_prize;

            public int status;

            public String notify_url;

            public String money;

            public String partner;

            public String supplier;

            public String cate;

            public String body;

            public String trade_no;

            public String score;

            public String fanli;

            public String seller_id;
        }

        public Data data;
    }

    private String user_id;

    private String lid;

    public XianxiaRequest(String user_id, String lid) {
        this.user_id = user_id;
        this.lid = lid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "xianxia");
        params.put("user_id", user_id);
        params.put("lid", lid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
