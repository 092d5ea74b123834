/*
 * Asks the prize endpoint for a user's broadcast list with the list action and uid, and reads each
 * entry as a user and good pair of strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * 得 到 广 播 列 表 信 息
 */
public class ListRequest extends GetRequest {

    private String uid;

    public ListRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "list");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/prize.php";
    }

    public static class ListResponse {
        public Data data;

        public static class Data {
            /**
             * The entries sit under data.list, each Alarm holding just two strings.
             */
            public List<Alarm> list;

            public static class Alarm {
                public String user;
                public String good;
            }
        }
    }
}
