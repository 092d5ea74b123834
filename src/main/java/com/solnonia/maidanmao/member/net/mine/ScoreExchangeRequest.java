/*
 * Sends a GET for the "zhuanxian" action with a user id, a score and a point value, all strings
 * passed through unchanged from the constructor. ScoreExchangeResponse adds nothing to
 * BaseResponse, so the reply offers only the fields BaseResponse declares.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class ScoreExchangeRequest extends GetRequest {
    private String user_id;
    private String score;
    private String point;

    public ScoreExchangeRequest(String user_id, String score, String point) {
        this.user_id = user_id;
        this.score = score;
        this.point = point;
    }

    @Override
    protected Map requestParams() {
        // Each call returns a new map with exactly these four keys, independent of the inherited
        // params field.
        Map<String, String> params = new HashMap<>();
        params.put("app", "zhuanxian");
        params.put("user_id", user_id);
        params.put("score", score);
        params.put("point", point);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class ScoreExchangeResponse extends BaseResponse{

    }
}
