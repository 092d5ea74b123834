/*
 * Builds a GET request whose query parameters select the "uc_order1" action for one user, filtered
 * by pay_status and paged by page. All three values come into the constructor as strings and are
 * read back by requestParams. The nested types describe the reply: Data carries a string
 * pay_status and a list of Orders, and each Orders holds a PayConfig and a list of OrderItem rows.
 * Orders and OrderItem implement BaseRecyclerAdapter.BaseResponseItem, so either can be passed
 * where that item type is expected.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRequest extends GetRequest {

    private String user_id;
    private String pay_status;
    private String page;

    public OrderRequest(String user_id, String pay_status, String page) {
        this.user_id = user_id;
        this.pay_status = pay_status;
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        // A fresh map is built on every call, so repeated calls give independent maps holding
        // exactly these four keys. A null constructor argument is stored as a null value, since
        // HashMap accepts nulls.
        Map<String, String> params = new HashMap<>();
        params.put("app", "uc_order1");
        params.put("user_id", user_id);
        params.put("pay_status", pay_status);
        // The page number goes out under the short key "p", not "page".
        params.put("p", page);
        return params;
    }

    @Override
    public String requestUrl() {
        // Every request in this package targets this same URL, and only the "app" parameter tells
        // the actions apart.
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class OrderResponse{
        public Data data;

        public static class Data{
            public String pay_status;
            public List<Orders> orders;

            public static class Orders implements BaseRecyclerAdapter.BaseResponseItem{
                public String total_price;
                public String order_sn;
                public String status;
                public String body;
                public String pay_amount;
                public PayConfig pay_config;
                /**
                 * order_status and pay_status are ints here, while Data.pay_status and the
                 * request's pay_status are strings.
                 */
                public int order_status;
                public String c;
                public int leftbtn;
                public String create_time;
                public int rigthbtn;
                public int pay_status;
                public String id;
                public List<OrderItem> order_item;

                public static class PayConfig{
                    public String partner;
                    public String seller_id;
                }

                public static class OrderItem implements BaseRecyclerAdapter.BaseResponseItem{
                    public String number;
                    public String status;
                    public String deal_icon;
                    public int refund_status;
                    public String total_price;
                    public String sub_name;
                    public String consume_count;
                    public String name;
                    public String courier_id;
                    public String id;
                    public int dp_id;
                    public int is_arrival;
                    public String deal_id;
                    public int leftbtn;
                    public int delivery_status;
                    public int is_refund;
                    public String memo;
                    public String courier_mobile;
                    public String unit_price;
                    public int rigthbtn;
                }

            }


        }
    }

}
