/*
 * Submits a user's bank-card and Alipay details with a verification code, as action "dobank" on
 * the shared index.php endpoint. The constructor captures the eight values, and requestParams
 * copies each one unchanged into the query map under a key of the same name. Any checking of the
 * values has to happen before construction.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DoBankRequest extends GetRequest {
    private String user_id;
    private String bank_name;// 银行名称
    private String bank_zh;// 银行支行信息
    private String bank_account;// 银行卡账号
    private String bank_user;// 银行开户人姓名
    private String alipay;// 支付宝账号
    private String alipay_user;// 支付宝真名
    private String code;// 验证码

    public DoBankRequest(String user_id, String bank_name, String bank_zh, String bank_account, String bank_user, String alipay, String alipay_user,String code) {
        this.user_id = user_id;
        this.bank_name = bank_name;
        this.bank_zh = bank_zh;
        this.bank_account = bank_account;
        this.bank_user = bank_user;
        this.alipay = alipay;
        this.alipay_user = alipay_user;
        this.code = code;
    }

    /**
     * Writes into the map it inherits rather than into a new one, so entries already in that map
     * stay unless one of these eight keys replaces them.
     */
    @Override
    protected Map requestParams() {
        // params is inherited from GetRequest
        params.put("app", "dobank");
        params.put("user_id", user_id);
        params.put("bank_name", bank_name);
        params.put("bank_zh", bank_zh);
        params.put("bank_account", bank_account);
        params.put("bank_user", bank_user);
        params.put("alipay", alipay);
        params.put("alipay_user", alipay_user);
        params.put("code", code);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
