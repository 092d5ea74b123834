/*
 * Queries nearby or all merchants from the index endpoint, choosing the action from type, and maps
 * the reply into merchant rows plus the area, category, v and sort option lists. The option
 * classes sit at top level here, and HomePageRequest reuses Sldata for its merchant lists.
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

/**
 * 首页周边商家
 * type 为 0 时请求附近商家，否则请求全部商家
 */
public class HomeNearBusinessRequest extends GetRequest {

    private String aid, qid, sort, v, cid, tid, p, keyword;

    /**
     * Selects the action: 0 asks for fjsls, and any other value for allsls.
     */
    private int type;

    /**
     * type is the seventh argument and the only int; the other arguments are strings sent as
     * given.
     */
    public HomeNearBusinessRequest(String aid, String qid, String sort, String v, String cid, String tid, int type, String p, String keyword) {
        this.aid = aid;
        this.qid = qid;
        this.sort = sort;
        this.v = v;
        this.cid = cid;
        this.tid = tid;
        this.type = type;
        this.p = p;
        this.keyword = keyword;
    }

    @Override
    protected Map requestParams() {
        // This local map hides the inherited params field, so each call returns a new map and
        // leaves the inherited one untouched.
        Map<String, String> params = new HashMap<>();
        // For example, type 0 sends app=fjsls, while 1 or -1 both send app=allsls.
        if (type == 0) {
            params.put("app", "fjsls");
        } else {
            params.put("app", "allsls");
        }
        params.put("aid", aid);
        params.put("qid", qid);
        params.put("sort", sort);
        params.put("v", v);
        params.put("cid", cid);
        params.put("tid", tid);
        params.put("p", p);
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    public static class HomeNearBusinessResponse extends BaseResponse {
        public Data data;
    }

    public static class Data {
        public List<Sldata> sldata;
        public List<Catedata> catedata;
        public List<Vdata> vdata;
        public List<Sortdata> sortdata;
        public List<Areadata> areadata;
    }

    /**
     * Merchant row; it is also the base of HomePageRequest.Fjsl, so field changes here reach both
     * home page merchant lists.
     */
    public static class Sldata implements BaseRecyclerAdapter.BaseResponseItem {
        public String id;
        public String name;
        public String rebate;// 返利折扣
        public String distance;   //距离
        public String content; // 简要内容
        public String avg_price;// 人均消费

        public String img;// 商家图片
        public String dp_count;// 点评数
        public List<String> platform;// 支付方式标签
        public String tags;// 单纯用于显示的标签
        public String avg_point; /**评分*/
        public String address; /**地址*/
    }

    /**
     * Area items carry aid and their children qid, and category items cid with children tid, the
     * same names as the query keys.
     */
    public static class Areadata {
        public String aid;
        @MenuItemName
        public String name;

        @MenuChildItem
        public List<Areachild> areachild;
    }

    public static class Areachild {
        public String qid;
        @MenuItemName
        public String name;
    }

    public static class Catedata {
        public String cid;
        @MenuItemName
        public String name;
        @MenuChildItem
        public List<Catechild> catechild;
    }

    public static class Catechild {
        public String tid;
        @MenuItemName
        public String name;
    }

    public static class Sortdata {
        public String sort;
        @MenuItemName
        public String name;
    }

    public static class Vdata {
        public String v;
        @MenuItemName
        public String name;
    }


}
