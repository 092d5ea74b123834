/*
 * Builds a GET query for the goods action of the prize script and defines the list shape of its
 * reply, whose entries plug into BaseRecyclerAdapter as items.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class ChestGoodsRequest extends GetRequest {
    private String t;
    private String uid;
    private String prize_area;

    /**
     * The second argument is stored as uid and sent under the uid key, whatever its parameter
     * name.
     */
    public ChestGoodsRequest(String t, String id, String prize_area) {
        this.t = t;
        this.uid = id;
        this.prize_area = prize_area;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "goods");
        params.put("t", t);
        params.put("uid", uid);
        params.put("prize_area", prize_area);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/prize.php";
    }

    public static class ChestGoodsResponse{
        public Data data;

        public static class Data{
            public List<DataList> list;

            /**
             * Implementing BaseRecyclerAdapter.BaseResponseItem lets these entries be handed to
             * that adapter directly; all fields are strings except leixing.
             */
            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem{
                public String id;
                public String name;
                public String image;
                public String time;
                public String stock;
                public String brief;
                public String supplier;
                public int leixing;
            }
        }
    }
}
