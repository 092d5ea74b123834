/*
 * Requests one page of join records for a prize area from the prize endpoint with the joins
 * action, and maps each record to a DataList that the shared recycler adapter can hold, plus a
 * page count.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class JoinsRequest extends GetRequest {

    private String p, id, prize_area;

    public JoinsRequest(String p, String id,String prize_area) {
        this.p = p;
        this.id = id;
        this.prize_area = prize_area;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "joins");
        params.put("p", p);
        // The id field goes out under the key uid.
        params.put("uid", id);
        params.put("prize_area", prize_area);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/prize.php";
    }

    public static class JoinsResponse {
        public Data data;


        public static class Data {

            public List<DataList> list;
            public int pages;

            /**
             * GoodJoinRequest reuses this type for its list, so changing it changes both
             * responses.
             */
            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem {
                public String user;
                public String avatar;
                public String badge;
                public String info;
                public String time;
                public String type;

            }
        }
    }

}
