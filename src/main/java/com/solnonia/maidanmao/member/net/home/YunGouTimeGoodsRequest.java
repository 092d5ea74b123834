/*
 * Fetches one page of the "time_goods" list from yungou.php and defines its reply: a title, a
 * total, and rows that carry the goods-list row fields plus djs, endTime, now_time, brief and
 * jx_time. Apart from the action name and these extra fields, the request and reply mirror
 * YunGouGoodsRequest.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouTimeGoodsRequest extends GetRequest {
    private String page;
    private String is_index;

    /**
     * As in the goods request, is_index comes before page in the arguments, and the page is sent
     * under the key "p".
     */
    public YunGouTimeGoodsRequest(String is_index, String page) {
        this.is_index = is_index;
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "time_goods");
        params.put("p", page);
        params.put("is_index", is_index);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouTimeGoodsResponse extends BaseResponse {
        public Data data;
        public static class Data {
            /**
             * title is the only list-level field that the goods reply lacks.
             */
            public String title;
            public int total;
            public List<DataList> list;
            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem {
                public String img;

                public String good_id;

                public String name;

                public int qs;

                public String price;

                public int rest_num;

                public int need_num;

                public int join_num;

                public int djs;

                public String endTime;

                public String now_time;

                public String brief;

                public String jx_time;
            }
        }
    }
}
