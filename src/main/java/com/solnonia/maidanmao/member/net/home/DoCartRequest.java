/*
 * Loads checkout page data from index.php. An empty deal id requests the cart checkout (do_cart);
 * otherwise it requests a direct purchase of one deal (do_buy). Parameters go into the inherited
 * params map. The reply holds a consignee_info block, delivery and payment options, per-supplier
 * cart groups with their goods, and totals. Both the group and goods classes implement
 * BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import android.text.TextUtils;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * app=do_cart  结算页请求
 * app=do_buy    立即购买执行结算页请求
 */
public class DoCartRequest extends GetRequest {
    private String user_id;
    private String deal_id;
    private String num;
    private String attr;
    private String address;

    public DoCartRequest(String user_id, String deal_id, String num, String attr, String address) {
        this.user_id = user_id;
        this.deal_id = deal_id;
        this.num = num;
        this.attr = attr;
        this.address = address;
    }

    @Override
    protected Map requestParams() {
        // TextUtils.isEmpty is true for null or "". For example, deal_id "" sends do_cart, while
        // deal_id "3" sends do_buy.
        if (TextUtils.isEmpty(deal_id)) {
            params.put("app", "do_cart");
        } else {
            params.put("app", "do_buy");
        }
        params.put("user_id", user_id);
        // deal_id is put either way, as null or empty in the cart case.
        params.put("deal_id", deal_id);
        params.put("num", num);
        params.put("attr", attr);
        // address is sent here, but unlike AddOrderRequest and DoBuy1Request there are no
        // coordinates, province or city.
        params.put("address", address);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }


    public static class DoCartResponse extends BaseResponse {

        public Data data;

        public static class Data {

            /**
             * A single object rather than a list; consignee_count is a separate int.
             */
            public ConsigneeInfo consignee_info;
            public String has_ecv;
            public String return_total_money;
            public String money;
            public int is_score;
            public int has_account;
            public int consignee_count;
            /**
             * Flags such as is_score, has_account, show_payment and is_delivery are ints, while
             * money and the totals are strings.
             */
            public int show_payment;
            public String user_discount;
            public int is_delivery;
            public String total_price;
            public String total_score;
            public String return_total_score;
            public List<CartList> cart_list;
            public List<DeliveryList> delivery_list;
            public List<PaymentList> payment_list;

            public static class ConsigneeInfo {
                public String address;
                public String zip;
                public String id;
                public String region_lv2;
                public String region_lv3;
                public String mobile;
                public String consignee;
                public String region_lv4;
            }

            /**
             * Has the same fields as DoBuy1Request's PaymentList, but it is a separate type.
             */
            public static class PaymentList {
                public String fee_amount;
                public String fee_type;
                public String logo;
                public String name;
                public String id;
            }

            public static class DeliveryList {
                public String id;
                public String name;
            }

            /**
             * One supplier group. delivery lists that supplier's options, each with its own fee
             * string.
             */
            public static class CartList implements BaseRecyclerAdapter.BaseResponseItem {
                public String supplier_id;
                public String supplier;
                public List<Delivery> delivery;
                public List<GoodsList> goods_list;

                public static class Delivery {
                    public String name;
                    public String fee;
                    public String id;
                }

                /**
                 * Both levels implement BaseResponseItem, so groups and goods can each serve as
                 * adapter items.
                 */
                public static class GoodsList implements BaseRecyclerAdapter.BaseResponseItem {
                    public String buy_type;
                    public String number;
                    public String icon;
                    public String sub_name;
                    public String name;
                    public String id;
                    public String price;
                    public String score;
                    public String deal_id;
                }
            }

        }
    }
}
