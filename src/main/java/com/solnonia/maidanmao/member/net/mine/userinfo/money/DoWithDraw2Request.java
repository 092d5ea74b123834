/*
 * Asks the server, with action "dowithdraw2", to withdraw an amount of a given type for a user.
 * Unlike the "dowithdraw" request, it sends no bank or Alipay details.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DoWithDraw2Request extends GetRequest {

    private String user_id;
    private String money;//提现金额
    private String txtype;//提现类型

    public DoWithDraw2Request(String user_id, String money, String txtype) {
        this.user_id = user_id;
        this.money = money;
        this.txtype = txtype;
    }

    /**
     * The amount string goes out exactly as passed, with no parsing or range check here.
     */
    @Override
    protected Map requestParams() {
        // params is inherited from GetRequest
        params.put("app", "dowithdraw2");
        params.put("user_id", user_id);
        params.put("money", money);
        params.put("txtype", txtype);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
