/*
 * Posts a checkout request to order.php and maps the priced summary it returns. With no deal id
 * the cart is checked out (do_cart); with one, a single deal is bought directly (do_buy). The ten
 * constructor values, including location and is_geo, are sent in both cases. The reply groups
 * goods by supplier in cart_list, lists payment methods, and carries totals and account figures as
 * strings.
 */
package com.solnonia.maidanmao.member.net.home;

import android.text.TextUtils;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * deal_id 为空时 app=do_cart（购物车结算），否则 app=do_buy（立即购买）
 */
public class DoBuy1Request extends FormPostRequest {
    private String uid;
    private String deal_id;
    private String num;
    private String attr;
    private String use_money;

    private String xpoint;
    private String ypoint;
    private String province;
    private String city;
    private String is_geo;

    public DoBuy1Request(String uid, String deal_id, String num, String attr, String use_money, String xpoint, String ypoint, String province, String city, String is_geo) {
        this.uid = uid;
        this.deal_id = deal_id;
        this.num = num;
        this.attr = attr;
        this.use_money = use_money;
        this.xpoint = xpoint;
        this.ypoint = ypoint;
        this.province = province;
        this.city = city;
        this.is_geo = is_geo;
    }

    @Override
    protected Map requestParams() {
        // The local map shadows the inherited params field, so only these keys are sent.
        Map<String, String> params = new HashMap<>();
        // isEmpty covers both null and "". For example, deal_id null gives do_cart, and deal_id
        // "7" gives do_buy.
        if (TextUtils.isEmpty(deal_id)) {
            params.put("app", "do_cart");
        } else {
            params.put("app", "do_buy");
        }
        params.put("uid", uid);
        // deal_id is still put in the cart case, as null or an empty string.
        params.put("deal_id", deal_id);
        params.put("num", num);
        params.put("attr", attr);
        params.put("xpoint", xpoint);
        params.put("ypoint", ypoint);
        params.put("use_money", use_money);
        params.put("province", province);
        params.put("city", city);
        params.put("is_geo", is_geo);
        return params;
    }

    @Override
    public String requestUrl() {
        // Uses the same do_cart/do_buy names as DoCartRequest, but this one goes to order.php with
        // uid rather than to index.php with user_id.
        return "https://api.shop.example/jiekou/order.php";
    }


    public static class DoBuy1Response extends BaseResponse {

        public Data data;

        public static class Data {
            public String money;
            public List<CartList> cart_list;
            public List<PaymentList> payment_list;
            /**
             * An int flag, while the money figures beside it are all strings.
             */
            public int is_show_account;
            public String user_discount;
            public String return_total_score;
            public String total_pay_price;
            public String total_price;
            public String total_yh;
            public String account_money;

            /**
             * One supplier's group, with its own pay, total and delivery amounts plus its
             * goods_list.
             */
            public static class CartList {
                public String pay_price;
                public String total_price;
                public String supplier_id;
                public String delivery_fee;
                public List<GoodsList> goods_list;
                public String supplier;
                public String is_mlj;
                public String is_myf;

                public static class GoodsList {
                    public String number;
                    public String attr;
                    public String sub_name;
                    public String name;
                    public String price;
                    public String icon;
                    public String deal_id;
                }
            }

            /**
             * Has the same fields as DoCartRequest's PaymentList, but it is a separate class, so
             * the two types are not interchangeable.
             */
            public static class PaymentList {
                public String fee_amount;
                public String fee_type;
                public String logo;
                public String name;
                public String id;
            }
        }
    }
}
