/*
 * Builds the GET request for the user's collected goods. It takes the same user_id, tag and p
 * parameters as the event list but sets app to uc_collect. FavorResponse models the reply as a
 * list of goods entries usable as BaseRecyclerAdapter items.
 */
package com.solnonia.maidanmao.member.net.mine.favor;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品收藏
 */
public class FavorRequest extends GetRequest {
    private String user_id;
    private String tag;
    private String p;

    public FavorRequest(String user_id, String tag, String p) {
        this.user_id = user_id;
        this.tag = tag;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "uc_collect");
        params.put("user_id", user_id);
        params.put("tag", tag);
        params.put("p", p);
        return params;
    }


    public static class FavorResponse extends BaseResponse {
        public List<Data> data;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem {
            public String id;
            public String name;
            public String sub_name;
            public String begin_time;
            public String end_time;
            public String buy_count;
            public String icon;
            /**
             * Prices such as current_price and origin_price arrive as Strings, so any arithmetic
             * on them needs explicit parsing first.
             */
            public String current_price;
            public String origin_price;
            public String brief;
            public String count;
            /**
             * Not part of the reply fields; it is per-item state kept beside them and starts false
             * on each new Data.
             */
            public boolean isSelected = false;
        }

    }

    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
