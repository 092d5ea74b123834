/*
 * Fetches one store by id with app=store and models the reply, which extends BaseResponse. Besides
 * the store's own fields, data holds lists of nested item types that other requests in this
 * package reuse by subclassing. Events, Youhui, Deal and Cxdeals back the store list requests, and
 * Qtstore and Dp back ProductDetailRequest's location and review entries. Changing a field in one
 * of these nested types therefore changes those replies as well.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDetailRequest extends GetRequest {

    private String id;

    public StoreDetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "store");
        map.put("id", id);
        return map;
    }

    public static class StoreDetailResponse extends BaseResponse {

        public static class Data {

            public String id;

            public String name;

            public String preview;

            public String avg_point;

            public String avg_price;

            public String address;

            public String tel;

            /**
             * xpoint and ypoint are strings, so any numeric use must parse them and cope with a
             * null or non-numeric value.
             */
            public String xpoint;

            public String ypoint;

            public String sxtime;

            public int sxstatus;

            public String fanli;

            public String dp_num;

            public String xqurl;

            // 相册
            public List<String> gallerys;

            public List<Events> events;

            // 折扣
            public List<Youhui> youhuis;

            // 其他门店
            public List<Qtstore> qtstores;

            public List<Deal> deals;

            public List<Cxdeals> cxdeals;

            // 点评
            public List<Dp> dps;

            // 提示
            public List<Note> notes;

            /**
             * Note is the only nested type here that does not implement
             * BaseRecyclerAdapter.BaseResponseItem. A List of Note therefore cannot be passed
             * where a list of those items is expected.
             */
            public static class Note {

                public String title;

                public String content;
            }

            public static class Events implements BaseRecyclerAdapter.BaseResponseItem {

                public String id;

                public String icon;

                public String name;

                public String sytime;
            }

            public static class Youhui implements BaseRecyclerAdapter.BaseResponseItem {

                public String id;

                public String icon;

                public String name;

                public String begin_time;

                public String list_brief;
            }

            public static class Qtstore implements BaseRecyclerAdapter.BaseResponseItem {

                public String id;

                public String name;

                public String xpoint;

                public String ypoint;

                public String tel;

                public String address;
            }

            public static class Deal implements BaseRecyclerAdapter.BaseResponseItem {

                public String id;

                public String icon;

                public String name;

                public String sub_name;

                public String origin_price;

                public String current_price;

                public String avg_point;

                /**
                 * platform is a list of strings, while every other Deal field is a single string.
                 */
                public List<String> platform;

                public String buy_count;

                public String fanli;

                public String brief;

            }

            /**
             * Adds no fields, so a Cxdeals entry carries exactly what a Deal carries. It exists as
             * a separate type that StoreCxdealsRequest's reply entries extend.
             */
            public static class Cxdeals extends Deal {

            }

            public static class Dp implements BaseRecyclerAdapter.BaseResponseItem {

                public String user_avatar;

                public String user_name;

                public String point;

                public String content;

                public String create_time;

                public String reply_content;

                public List<String> images;
            }
        }

        public Data data;

    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
