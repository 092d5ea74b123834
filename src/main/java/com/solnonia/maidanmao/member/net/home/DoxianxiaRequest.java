/*
 * Builds the GET request for the doxianxia action on the shared index endpoint, sending user,
 * amount, score and type values as strings taken unchanged from the constructor.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * 线 下 消 费 抵 现
 */
public class DoxianxiaRequest extends GetRequest {

    private String user_id;
    private String lid;
    private String money;
    private String score;
    private String tid;
    private String cash;
    private String type;


    /**
     * The argument order puts type before cash, unlike the field order, so callers must pass them
     * in that order or the two values are sent under each other's keys.
     */
    public DoxianxiaRequest(String user_id, String lid, String money, String score, String tid, String type, String cash) {
        this.user_id = user_id;
        this.lid = lid;
        this.money = money;
        this.score = score;
        this.tid = tid;
        this.cash = cash;
        this.type = type;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "doxianxia");
        params.put("lid", lid);
        params.put("money", money);
        params.put("user_id", user_id);
        params.put("score", score);
        params.put("tid", tid);
        params.put("cash", cash);
        params.put("type", type);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }
}
