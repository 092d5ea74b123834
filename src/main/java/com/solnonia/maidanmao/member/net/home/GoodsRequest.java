/*
 * Asks the prize endpoint for one page (p) of goods for a user through the goods action, and
 * GoodsResponse maps each returned good to a Goods item that the shared recycler adapter can hold.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * 获 取 我 中 奖 的 商 品
 */
public class GoodsRequest extends GetRequest {

    private String p, uid;

    public GoodsRequest(String p, String uid) {
        this.p = p;
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "goods");
        params.put("p", p);
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/prize.php";
    }

    public static class GoodsResponse {
        public Data data;

        public static class Data {
            public List<Goods> goods;

            /**
             * Counters and the open flag are ints while times, ids and price stay strings, so any
             * arithmetic or time comparison on those strings must parse them first.
             */
            public static class Goods implements BaseRecyclerAdapter.BaseResponseItem{
                public String id;
                public String name;
                public String open_time;
                public int is_open;
                public int tt;
                public int count;
                public int count_limit;
                public String status;
                public String image;
                public String prize_id;
                public String now_time;
                public int use_count;
                public String price;
            }
        }
    }
}
