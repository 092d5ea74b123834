/*
 * GET call for a user's score history, sent as app=score with user_id, p and xs to the shared
 * endpoint. UserScoreResponse gives the reply shape: the user name, id and score total in Data,
 * plus a scores list of Scores entries. Each entry holds an info text, a time and a score, and is
 * usable as a BaseRecyclerAdapter item.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserScoreRequest extends GetRequest {
    private String user_id;
    private String p;
    private String xs;

    /**
     * As in UserExperienceRequest, the third argument user_name is stored in xs and sent under the
     * key xs. No argument is checked for null.
     */
    public UserScoreRequest(String user_id, String p, String user_name) {
        this.user_id = user_id;
        this.p = p;
        this.xs=user_name;
    }

    @Override
    protected Map requestParams() {
        Map<String,String> stringStringMap=new HashMap<>();
        stringStringMap.put("app","score");
        stringStringMap.put("user_id",user_id);
        stringStringMap.put("p",p);
        stringStringMap.put("xs",xs);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
    public static class UserScoreResponse{
        public Data data;

        public static class Data{
            public String user_name;
            public String id;
            public String score;
            public List<Scores> scores;

            public static class Scores implements BaseRecyclerAdapter.BaseResponseItem{
                public String info;
               public String time;
               public String score;

            }
        }
    }
}
