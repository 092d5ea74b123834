/*
 * Builds the goods list query for the index endpoint from sort, tag, price, category, page,
 * keyword and is_s values, and maps the reply's deal rows and its category, sort, tag and price
 * option lists. requestParams turns the fields into a fresh map on each call, and setParams can
 * replace the inherited params instead.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.downmenu.MenuChildItem;
import com.solnonia.downmenu.MenuItemName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGoodsListRequest extends GetRequest {

    private String dtag, price, cid, sort, p;
    private String keyWords;
    private String is_s;

    /**
     * The arguments run sort, dtag, price, cid, p, keyWords, is_s; the keyword is sent under the
     * key keyword.
     */
    public HomeGoodsListRequest(String sort, String dtag, String price, String cid, String p, String keyWords, String is_s) {
        this.sort = sort;
        this.dtag = dtag;
        this.price = price;
        this.cid = cid;
        this.p = p;
        this.is_s = is_s;
        this.keyWords = keyWords;
    }

    @Override
    protected Map requestParams() {
        // Unlike the coupons list, no area, tid, qid or date range keys are sent, and the app
        // value is goods.
        Map<String, String> map = new HashMap<>();
        map.put("app", "goods");
        map.put("dtag", dtag);
        map.put("price", price);
        map.put("cid", cid);
        map.put("sort", sort);
        map.put("p", p);
        map.put("is_s", is_s);
        map.put("keyword", keyWords);
        return map;
    }

    /**
     * Empties the inherited params first so that only the passed entries remain, then copies them
     * in.
     */
    public void setParams(HashMap<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    public static class HomeGoodsListResponse extends BaseResponse {
        public Data data;

        public static class Data {

            /**
             * Dealdata is reused by HomePageRequest.Tjdeal, so renaming or retyping a field here
             * also changes how recommended deals on the home page are read.
             */
            public List<Dealdata> dealdata;
            public List<Catedata> catedata;
            public List<Sortdata> sortdata;
            public List<Dtagdata> dtagdata;
            public List<Pricedata> pricedata;


        }

        public static class Dealdata implements BaseRecyclerAdapter.BaseResponseItem {
            public String id;
            public String name;
            public String sub_name;
            public String img;
            public String current_price;
            public String origin_price;
            public String avg_point;
            public String address;
            public String buy_count;
            public String rebate;
            public String return_score;
            public String brief;// 简介
            public int buy_type;//购买方式
            public List<String> platform;// 支付方式标签
            public String dp_count;//关联点评数量
        }

        public static class Catedata {
            public String cid;
            @MenuItemName
            public String name;
            @MenuChildItem
            public List<Catechild> catechild;

            /**
             * Child categories carry cid, the same key as their parent, rather than a separate
             * tid.
             */
            public static class Catechild {
                public String cid;
                @MenuItemName
                public String name;

            }
        }

        public static class Dtagdata {
            public String dtag;
            @MenuItemName
            public String name;

        }

        public static class Pricedata {
            public String ptag;
            @MenuItemName
            public String name;

        }

        public static class Sortdata {
            public String sort;
            @MenuItemName
            public String name;

        }
    }
}
