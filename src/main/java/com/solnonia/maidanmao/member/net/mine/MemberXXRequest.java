/*
 * Sends "member_xx" to index.php with user_id, qb and p, and reads a reply whose data is a bare
 * list of rows.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class MemberXXRequest extends GetRequest {
    private String user_id;
    private String qb;
    private String p;

    public MemberXXRequest(String user_id, String qb, String p) {
        this.user_id = user_id;
        this.qb = qb;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "member_xx");
        params.put("user_id", user_id);
        params.put("qb", qb);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class MemberXXReponse {
        public List<Data> data;
        /**
         * Data adds nothing to FhjlRequest.FhjlResponse.Data.Lists, so each row has id, sid, time,
         * score, info, point and money and is a BaseResponseItem.
         */
        public static class Data extends FhjlRequest.FhjlResponse.Data.Lists {

        }
    }
}
