/*
 * Starts a withdrawal with action "dowithdraw", sending the amount and type together with the bank
 * card and Alipay account to pay into. Each constructor argument becomes one query parameter of
 * the same name.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class TakeMoneyRequest extends GetRequest {
    private String user_id;
    private String bank_name;// 银行名称
    private String bank_account;// 银行卡账号
    private String bank_user;// 银行开户人姓名
    private String money;//要提现的金额
    private String alipay;//支付宝账号
    private String txtype;//提现类型

    public TakeMoneyRequest(String user_id, String bank_name, String bank_account, String bank_user, String money, String alipay, String txtype) {
        this.user_id = user_id;
        this.bank_name = bank_name;
        this.bank_account = bank_account;
        this.bank_user = bank_user;
        this.money = money;
        this.alipay = alipay;
        this.txtype = txtype;
    }

    /**
     * Builds a fresh HashMap on every call, so nothing from an earlier call or from the base class
     * is carried into these parameters. HashMap accepts null values, so a null argument is stored
     * as a null entry rather than being dropped here.
     */
    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "dowithdraw");
        params.put("user_id", user_id);
        params.put("bank_name", bank_name);
        params.put("bank_account", bank_account);
        params.put("bank_user", bank_user);
        params.put("money", money);
        params.put("alipay", alipay);
        params.put("txtype", txtype);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
