/*
 * Submits an order to order.php and chooses between two server actions by whether a deal id was
 * given. With none, the cart is ordered; with a non-empty one, a single deal is bought directly.
 * The same sixteen constructor strings are sent either way, covering buyer, payment choice,
 * delivery address and map coordinates. The nested response classes map the reply, whose
 * payment_config holds a code and the values listed in config.
 */
package com.solnonia.maidanmao.member.net.home;

import android.text.TextUtils;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交订单
 * deal_id 为空时 app=add_order（购物车提交订单）
 * 否则 app=add_buyorder（通过立即购买进来的）
 */
public class AddOrderRequest extends FormPostRequest {
    private String uid;
    private String deal_id;
    private String num;
    private String attr;
    private String use_money;
    private String pwd;
    private String payment;

    private String address   ;
    private String building  ;
    private String consignee ;
    private String mobile    ;
    private String memo      ;
    private String xpoint    ;
    private String ypoint    ;
    private String province  ;
    private String city      ;

    public AddOrderRequest(String uid, String deal_id, String num, String attr, String use_money, String pwd, String payment, String address, String building, String consignee, String mobile, String memo, String xpoint, String ypoint, String province, String city) {
        this.uid = uid;
        this.deal_id = deal_id;
        this.num = num;
        this.attr = attr;
        this.use_money = use_money;
        this.pwd = pwd;
        this.payment = payment;
        this.address = address;
        this.building = building;
        this.consignee = consignee;
        this.mobile = mobile;
        this.memo = memo;
        this.xpoint = xpoint;
        this.ypoint = ypoint;
        this.province = province;
        this.city = city;
    }

    @Override
    protected Map requestParams() {
        // The local map shadows the inherited params field, so nothing already in that field is
        // sent.
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "". For example, deal_id "" gives
        // app=add_order, while deal_id "58" gives add_buyorder.
        if (TextUtils.isEmpty(deal_id)) {
            params.put("app", "add_order");
        } else {
            params.put("app", "add_buyorder");
        }
        params.put("uid", uid);
        // deal_id is put in both branches, so the cart variant sends it as an empty or null value.
        params.put("deal_id", deal_id);
        params.put("num", num);
        params.put("attr", attr);
        params.put("use_money", use_money);
        params.put("pwd", pwd);
        params.put("payment", payment);
        params.put("address", address);
        params.put("building", building);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("memo", memo);
        params.put("xpoint", xpoint);
        params.put("ypoint", ypoint);
        params.put("province", province);
        params.put("city", city);
        return params;
    }

    @Override
    public String requestUrl() {
        // Goes to order.php rather than the index.php endpoint used by most requests here.
        return "https://api.shop.example/jiekou/order.php";
    }

    public static class AddOrderResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public String money;
            public PaymentConfig payment_config;
            public String body;
            public String order_sn;

            /**
             * code sits beside config, whose fields (sign, timestamp, alipay, noncestr, prepayid)
             * are all kept as raw strings.
             */
            public static class PaymentConfig {
                public Config config;
                public int code;

                public static class Config {
                    public String sign;
                    public String timestamp;
                    public String alipay;
                    public String noncestr;
                    public String prepayid;
                }
            }
        }
    }
}
