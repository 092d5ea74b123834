/*
 * Sends a GET for the "prizes" action with only a page number. PrizesResponse describes the reply
 * as Data holding a list of DataList prize entries. Every field of DataList is a String, including
 * the times, the price and is_verify.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class PrizesRequest extends GetRequest {
    private String page;

    public PrizesRequest(String page) {
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        // Writes into the inherited params map instead of a new local one, so any other keys in
        // that map depend on the superclass; this method only adds these two.
        params.put("app", "prizes");
        params.put("p", page);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class PrizesResponse{

        public Data data;

        public static class Data{
            public List<DataList> list;

            /**
             * Implements BaseRecyclerAdapter.BaseResponseItem, so each entry can be used where
             * that item type is required.
             */
            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem{
                public String sn;
                public String is_verify;
                public String prize_id;
                public String create_time;
                public String prize;
                public String brief;
                public String supplier;
                public String id;
                public String confirm_time;
                public String image;
                public String price;
                public String qrcode;
                public String address;
            }
        }
    }

}
