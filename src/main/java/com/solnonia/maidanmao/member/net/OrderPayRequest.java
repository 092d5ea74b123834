/*
 * Sends the order_pay action for an order with the chosen payment, use_money and pwd. The reply
 * extends BaseResponse with the order number, amount and a payment_config block. QrcodePayRequest
 * reuses this reply type.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class OrderPayRequest extends GetRequest {
    private String uid;
    private String oid;
    private String payment;
    private String use_money;
    private String pwd;

    /**
     * All five values are stored as given and sent unchanged.
     */
    public OrderPayRequest(String uid, String oid, String payment, String use_money, String pwd) {
        this.uid = uid;
        this.oid = oid;
        this.payment = payment;
        this.use_money = use_money;
        this.pwd = pwd;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "order_pay");
        params.put("uid", uid);
        params.put("oid", oid);
        params.put("payment", payment);
        params.put("use_money", use_money);
        params.put("pwd", pwd);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class OrderPayResponse extends BaseResponse{
        public Data data;

        public static class Data{
            public String order_sn;
            public String money;
            public String body;
            public PaymentConfig payment_config;

            /**
             * code is an int read alongside config. Config holds the fields of both marked payment
             * channels together; each comment marks which channel a field belongs to, and sign
             * carries no mark.
             */
            public static class PaymentConfig{
                public int code;
                public Config config;

                public static class Config{
                    public String sign;
                    public String noncestr;//微信
                    public String prepayid;//微信
                    public String timestamp;//微信
                    public String alipay;//支付宝
                }
            }
        }
    }
}
