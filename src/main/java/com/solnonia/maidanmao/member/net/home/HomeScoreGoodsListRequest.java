/*
 * Builds the scores mall list query for the index endpoint from sort, category, page and keyword,
 * and maps the reply into deal rows and option lists. The response classes copy the goods list
 * layout but carry no menu annotations, and setParams can replace the inherited params.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页积分商城
 */
public class HomeScoreGoodsListRequest extends GetRequest {

    private String sort, cid, p;
    private String keyWords;

    public HomeScoreGoodsListRequest(String sort, String cid, String p, String keyWords) {
        this.sort = sort;
        this.cid = cid;
        this.p = p;
        this.keyWords = keyWords;
    }

    @Override
    protected Map requestParams() {
        // Only app=scores, cid, sort, p and keyword are sent; keyWords goes out under keyword, and
        // a new map is built on each call.
        Map<String, String> map = new HashMap<>();
        map.put("app", "scores");
        map.put("cid", cid);
        map.put("sort", sort);
        map.put("p", p);
        map.put("keyword", keyWords);
        return map;
    }

    /**
     * Clears the inherited params before copying in the given entries, so earlier keys do not
     * linger.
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

            public List<Dealdata> dealdata;
            public List<Catedata> catedata;
            public List<Sortdata> sortdata;
            public List<Dtagdata> dtagdata;
            public List<Pricedata> pricedata;


        }

        /**
         * Has the same fields as the goods list Dealdata but is a separate class, so the two
         * cannot stand in for each other where one type is expected.
         */
        public static class Dealdata implements BaseRecyclerAdapter.BaseResponseItem {
            public String id;
            public String name;
            public String sub_name;
            public String img;
            public String current_price;
            public String origin_price;
            public String avg_point;
            public String buy_count;
            public String address;
            public String rebate;
            public String return_score;
            public String brief;// 简介
            public List<String> platform;// 支付方式标签
            public String dp_count;//关联点评数量
            public int buy_type;
        }

        /**
         * Carries no MenuItemName or MenuChildItem on name and catechild, unlike the other list
         * responses.
         */
        public static class Catedata {
            public String cid;
            public String name;


            public List<Catechild> catechild;

            /**
             * Children carry cid, like their parent category.
             */
            public static class Catechild {
                public String cid;
                public String name;
            }
        }

        public static class Dtagdata {
            public String dtag;
            public String name;
        }

        public static class Pricedata {
            public String ptag;
            public String name;
        }

        public static class Sortdata {
            public String sort;
            public String name;
        }
    }
}
