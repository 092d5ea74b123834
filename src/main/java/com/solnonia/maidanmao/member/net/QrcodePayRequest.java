/*
 * Sends the qrcode_pay action to the index script with id, money, use_money, pwd and payment, and
 * reuses the order payment reply shape.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class QrcodePayRequest extends GetRequest {
    private String uid;
    private String id;
    private String money;
    private String use_money;
    private String pwd;
    private String payment;

    public QrcodePayRequest(String uid, String id, String money, String use_money, String pwd, String payment) {
        this.uid = uid;
        this.id = id;
        this.money = money;
        this.use_money = use_money;
        this.pwd = pwd;
        this.payment = payment;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app","qrcode_pay");
        params.put("uid",uid);
        params.put("id",id);
        params.put("money",money);
        params.put("use_money",use_money);
        params.put("pwd",pwd);
        params.put("payment",payment);
        return params;
    }

    /**
     * Adds nothing to OrderPayResponse, so its data, payment_config and BaseResponse fields are
     * read exactly as for order_pay.
     */
    public static class QrcodePayResponse extends OrderPayRequest.OrderPayResponse {
    }
}
