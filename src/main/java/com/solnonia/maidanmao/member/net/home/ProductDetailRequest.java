/*
 * Fetches one product by id with app=deal and models a large reply that extends BaseResponse.
 * Several nested types reuse StoreDetailRequest's models through empty subclasses, so a field
 * change there changes this reply too. Counts, flags and limits such as collect, max_bought and
 * can_buy are ints, while prices and times stay strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailRequest extends GetRequest {

    private String id;

    public ProductDetailRequest(String id) {
        this.id = id;
    }

    /**
     * Unlike most requests here, this builds a new HashMap on every call instead of filling the
     * inherited params map. The returned map therefore holds only app and id. A null id is stored
     * as a null value, which HashMap allows.
     */
    @Override
    protected Map requestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("app", "deal");
        map.put("id", id);
        return map;
    }


    public static class ProductDetailResponse extends BaseResponse {

        public static class Data {

            public String notes;

            public String xqurl;

            public String id;

            public String name;

            public String sub_name;

            public String brief;

            public String icon;

            public List<String> image_list;

            public String origin_price;

            public String current_price;

            public String fanli;

            public String buy_count;

            public String return_score;

            public String coupon_time;

            public String share_url;

            public String buy_type;

            public int collect;

            public int is_shop;

            public int max_bought;

            public Location location;

            /**
             * An empty subclass that inherits id, name, xpoint, ypoint, tel and address from
             * Qtstore. Through Qtstore it also has the BaseRecyclerAdapter.BaseResponseItem type.
             */
            public static class Location extends StoreDetailRequest.StoreDetailResponse.Data.Qtstore {
            }

            public int time_status;

            public String now_time;

            public String end_time;

            public String begin_time;

            public String discount;

            public List<Dps> dps;

            public String dp_num;

            public String dp_count;

            public String avg_point;

            /**
             * An empty subclass of Dp, so each entry has user_avatar, user_name, point, content,
             * create_time, reply_content and images.
             */
            public static class Dps extends StoreDetailRequest.StoreDetailResponse.Data.Dp {
            }

            public List<DealTags> deal_tags;

            public static class DealTags {
                public int k;
                public String v;
            }

            public int user_min_bought;

            public int user_max_bought;

            public List<DealAttr> deal_attr;

            public static class DealAttr {
                public String id;
                public String name;

                public static class AttrList {
                    public String id;
                    public String name;
                    public String price;
                }

                public List<AttrList> attr_list;
            }

            /**
             * Each entry pairs an attr_cfg list of id and name pairs with buy_count, stock_cfg and
             * its own int can_buy. That can_buy is separate from the top-level can_buy field of
             * Data.
             */
            public List<DealAttrStockJson> deal_attr_stock_json;

            public static class DealAttrStockJson {

                public static class AttrCfg {
                    public String id;
                    public String name;
                }

                public List<AttrCfg> attr_cfg;

                public String buy_count;

                public String stock_cfg;

                public int can_buy;
            }

            public int can_buy;

        }

        public Data data;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
