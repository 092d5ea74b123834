/*
 * Describes a GET call to the shared index.php endpoint that asks for one user's member cost
 * details, and the typed shape its reply is read into. The two overrides supply the query map and
 * URL to the GetRequest base. The response nests Xjuser records inside each Data entry, and each
 * Xjuser can hold its own xjuser list, so the reply forms a tree of any depth.
 */
package com.solnonia.maidanmao.member.net.mine.personcenter;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CostDetailRequest extends GetRequest {
    private String user_id;
    private String dp;
    public CostDetailRequest(String id, String dp){
        super();
        this.user_id=id;
        this.dp=dp;
    }

    @Override
    protected Map requestParams() {
        // A new map is built on each call. Every request here uses one URL, so the app value is
        // what tells the calls apart. Both user_id and dp go in exactly as they were given to the
        // constructor, with no null check.
        Map<String,String> stringStringMap=new HashMap<>();
        stringStringMap.put("app","member");
        stringStringMap.put("user_id",user_id);
        stringStringMap.put("dp",dp);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }

    public static class CostDetailResponse extends BaseResponse{
        public List<Data> data;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem{
            public String id;
            public String xjnum;
            public String score;
            public String name;
            public List<Xjuser> xjuser;
            public String money;
            public String point;
            public String sjname;

            public static class Xjuser{
                public String id;
                public String xjnum;
                public String score;
                public String name;
                /**
                 * This field is recursive: each Xjuser may carry its own list of Xjuser children.
                 */
                public List<Xjuser> xjuser;
                public String money;
                public String point;
                public String sjname;
            }
        }
    }
}
