/*
 * GET call for a user's lf_point history, sent as app=lfpoint with user_id and p to the shared
 * endpoint. UserWasteResponse gives the reply shape: the user name, id and lf_point total in Data,
 * plus an lf_points list of LFPoint entries. Each entry holds a point, a time and an info text,
 * and is usable as a BaseRecyclerAdapter item.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserWasteRequest extends GetRequest {
    private String user_id;
    private String p;

    /**
     * Unlike the score and point calls, this one sends no xs value. Both arguments go into the map
     * unchecked.
     */
    public UserWasteRequest(String user_id, String p) {
        this.user_id = user_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String,String> stringStringMap=new HashMap<>();
        stringStringMap.put("app","lfpoint");
        stringStringMap.put("user_id",user_id);
        stringStringMap.put("p",p);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
    public static class UserWasteResponse{
        public Data data;
        public static class Data{
            public String user_name;
            public String id;
            public String lf_point;
            public List<LFPoint> lf_points;
            public static class LFPoint implements BaseRecyclerAdapter.BaseResponseItem{
                public String point;
                public String time;
                public String info;
            }
        }
    }
}
