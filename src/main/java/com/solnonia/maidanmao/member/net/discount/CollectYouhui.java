/*
 * Builds a GET call to index.php about one youhui entry for one user; the isCollect flag picks the
 * app value, and user_id and yh_id are sent either way.
 */
package com.solnonia.maidanmao.member.net.discount;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class CollectYouhui extends GetRequest {
    private String user_id;
    private String yh_id;
    private boolean isCollect = true;

    public CollectYouhui(String user_id, String yh_id, boolean isCollect) {
        this.user_id = user_id;
        this.yh_id = yh_id;
        this.isCollect = isCollect;
    }

    @Override
    protected Map requestParams() {
        // When true, sends "qxcyh"; when false, sends "collect_youhui". The field's true
        // initializer never takes effect because the only constructor always overwrites it.
        if (isCollect) {
            params.put("app", "qxcyh");
        } else {
            params.put("app", "collect_youhui");
        }
        params.put("user_id", user_id);
        params.put("yh_id", yh_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
