/*
 * Sends the "members" action to index.php with uid, tag and p, and reads the reply as a list of
 * users under data.users, each with id, name, money, score and point.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class MembersRequest extends GetRequest {
    private String uid;
    private String tag;
    private String p;

    public MembersRequest(String uid, String tag, String p) {
        this.uid = uid;
        this.tag = tag;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "members");
        params.put("uid", uid);
        params.put("tag", tag);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class MembersResponse {
        public Data data;

        public static class Data {
            /**
             * The list sits under users rather than list, and no total comes with it.
             */
            public List<User> users;

            /**
             * The rows implement BaseResponseItem for use in a BaseRecyclerAdapter.
             */
            public static class User implements BaseRecyclerAdapter.BaseResponseItem{
                public String id;

                public String name;

                public String money;

                public String score;

                public String point;
            }
        }
    }
}
