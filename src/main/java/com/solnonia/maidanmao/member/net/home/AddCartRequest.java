/*
 * Asks to add num units of a deal, with its chosen attr, to a user's cart under app=add_cart. All
 * four values stay strings exactly as given.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * 添加商品到购物车
 * route：index.php?app=add_cart&user_id=&deal_id=&num=&attr=
 */
public class AddCartRequest extends GetRequest {
    private String user_id;
    private String deal_id;
    private String num;
    private String attr;

    public AddCartRequest(String user_id, String deal_id, String num, String attr) {
        this.user_id = user_id;
        this.deal_id = deal_id;
        this.num = num;
        this.attr = attr;
    }

    /**
     * The four keys mirror the route in the class comment. num is passed as text, so no numeric
     * check happens here.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "add_cart");
        params.put("user_id", user_id);
        params.put("deal_id", deal_id);
        params.put("num", num);
        params.put("attr", attr);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
