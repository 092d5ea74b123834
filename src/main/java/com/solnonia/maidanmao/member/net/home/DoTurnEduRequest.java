/*
 * Sends app=do_turn_edu with a user_id and an edu amount to index.php. No response class is
 * defined here.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * app=do_turn_edu，edu 代表要转换成余额的额度
 */
public class DoTurnEduRequest extends GetRequest {
    private String user_id;
    private String edu;

    public DoTurnEduRequest(String user_id, String edu) {
        this.user_id = user_id;
        this.edu = edu;
    }

    /**
     * edu is passed as the given string, and its value is not checked before sending.
     */
    @Override
    protected Map requestParams() {
        params.put("app","do_turn_edu");
        params.put("user_id",user_id);
        params.put("edu",edu);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
