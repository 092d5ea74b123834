/*
 * Requests one order's details by GET with app order_detail, the order id and user_id, and defines
 * the nested reply shape. OrderDetailsResponse.Data holds the order-level fields and a list of
 * OrderItemSup groups. Each group has its courier and supplier fields and its own list of SupItem
 * lines, so the reply forms a three-level tree: order, supplier group, item.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * 获取订单详情
 */
public class OrderDetailsRequest extends GetRequest {
    private String user_id;
    private String id;

    public OrderDetailsRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    /**
     * Like DoUrgentOrderRequest, it fills the params field inherited from GetRequest rather than
     * building a local map.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "order_detail");
        params.put("id", id);
        params.put("user_id", user_id);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }

    public static class OrderDetailsResponse {
        public Data data;

        public static class Data {
            public String id;
            public String order_sn;
            public String create_time;
            public String consignee;
            public String consignee_address;
            public String consignee_mobile;
            public String pay_amount;
            public String payment;
            public String status;
            public String total_price;
            /**
             * Coordinates such as consignee_xpoint and consignee_ypoint arrive as Strings and must
             * be parsed before any numeric use.
             */
            public String consignee_xpoint;
            public String consignee_ypoint;
            /**
             * leftbtn and rigthbtn are Strings at order level but int on each SupItem, so the two
             * levels must be read with different types.
             */
            public String leftbtn;
            public String rigthbtn;
            public List<OrderItemSup> order_item_sup;


            public static class OrderItemSup {
                public String courier_name;
                public String courier_mobile;
                /**
                 * Each supplier group carries its own courier position as String coordinates,
                 * separate from the consignee position on the order.
                 */
                public String courier_xpoint;
                public String courier_ypoint;

                public String supplier_id;
                public String delivery_memo;
                public String name;
                public String address;
                public String tel;
                public String location_id;
                public List<SupItem> sup_item;

                public static class SupItem {
                    public String courier_id;
                    public String deal_id;
                    public String deal_icon;
                    public String sub_name;
                    public String number;
                    public String unit_price;
                    public String attr_str;
                    public String memo;
                    public String id;
                    public String status;
                    public int leftbtn;
                    public int rigthbtn;
                }
            }
        }

    }
}
