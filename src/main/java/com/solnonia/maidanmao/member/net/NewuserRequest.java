/*
 * Fetches the newuser action for one user id from the index script and describes a reply of
 * string-valued account figures.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class NewuserRequest extends GetRequest {
    private String uid;

    public NewuserRequest(String uid) {
        this.uid = uid;
    }

    /**
     * Only the action name and uid are sent.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "newuser");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class NewuserResponse{
        public Data data;

        /**
         * Every field is a String, numeric-looking ones included, so they must be parsed before
         * any arithmetic.
         */
        public static class Data{
            public String money;

            public String is_edz;
            public String point;
            public String score;
            public String edu;
            public String lf_point;
            /**
             * 可兑换值
             */
            public String kdhe;
            /**
             * 未使用值
             */
            public String sy_point;
            /**
             * 用户类型
             */
            public String type;
        }
    }
}
