/*
 * Fetches the category tree with app=deal_cate as its only parameter. It maps the reply into
 * top-level categories, each with its child categories.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

/**
 * 首页类别
 */
public class DealCateRequest extends GetRequest {
    @Override
    protected Map requestParams() {
        // No user or paging values are sent.
        params.put("app", "deal_cate");
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }

    public static class DealCateResponse {

        public Data data;

        public static class Data {
            public List<CateData> catedata;

            /**
             * Two levels only: CateChild has a cid and a name but no catechild list of its own.
             */
            public static class CateData {
                public String cid;
                public String name;
                public List<CateChild> catechild;

                public static class CateChild {
                    public String cid;
                    public String name;
                }
            }
        }
    }
}
