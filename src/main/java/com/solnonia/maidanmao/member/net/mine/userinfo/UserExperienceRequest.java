/*
 * GET call for a user's point history, sent as app=point with user_id, p and xs to the shared
 * endpoint. UserExperiencResponse describes the reply: the user's name, id and point total, plus a
 * list of Points entries. Each entry holds an info text, a time and a point value, and is usable
 * as a BaseRecyclerAdapter item.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExperienceRequest extends GetRequest {
    private String user_id;
    private String p;
    private String xs;

    /**
     * The third argument, named user_name, is kept as xs and sent under the key xs. All three
     * values pass through unchecked, and HashMap accepts null, so a null argument lands in the map
     * as null.
     */
    public UserExperienceRequest(String user_id, String p, String user_name) {
        this.user_id = user_id;
        this.p = p;
        this.xs=user_name;
    }

    @Override
    protected Map requestParams() {
        Map<String,String> stringStringMap=new HashMap<>();
        stringStringMap.put("app","point");
        stringStringMap.put("user_id",user_id);
        stringStringMap.put("p",p);
        stringStringMap.put("xs",xs);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
    public static class UserExperiencResponse{
        public Data data;
        public static class Data{
            public String user_name;
            public String id;
            public List<Points> points;
            public String point;

            public static class Points implements BaseRecyclerAdapter.BaseResponseItem{
                public String info;
                public String time;
                public String point;

            }
        }
    }
}
