/*
 * Builds a GET call to index.php with app "xianxia_pay", carrying a uid, two amounts, an sn, a pwd
 * and a payment value as strings passed through unchanged. Its reply type adds nothing of its own
 * and reuses the shape of OrderPayRequest.OrderPayResponse, so any change there changes this reply
 * too.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class XianXiaPayRequest extends GetRequest {

    private String uid;
    private String money;
    private String use_money;
    private String sn;
    private String pwd;
    private String payment;

    public XianXiaPayRequest(String uid, String money, String use_money, String sn, String pwd, String payment) {
        this.uid = uid;
        this.money = money;
        this.use_money = use_money;
        this.sn = sn;
        this.pwd = pwd;
        this.payment = payment;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app", "xianxia_pay");
        params.put("uid", uid);
        params.put("money", money);
        params.put("use_money", use_money);
        params.put("sn", sn);
        params.put("pwd", pwd);
        params.put("payment", payment);

        return params;
    }

    public static class XianXiaPayResponse extends OrderPayRequest.OrderPayResponse {

    }

}
