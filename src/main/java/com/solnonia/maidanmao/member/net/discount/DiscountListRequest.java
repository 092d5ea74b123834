/*
 * Builds a filtered, paged GET call to index.php with app "youhuis" and describes a reply with the
 * result list and several option lists. The option lists use the same keys the request sends: area
 * entries hold aid with child qid values, category entries hold cid with child tid values, and
 * sort entries hold sort. Those values can be fed straight back into the constructor.
 */
package com.solnonia.maidanmao.member.net.discount;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountListRequest extends GetRequest {

    private String aid;
    private String qid;
    private String sort;
    private String cid;
    private String tid;
    private String p;
    private String keyword;

    /**
     * All seven arguments are strings in the order aid, qid, sort, cid, tid, p, keyword, so
     * swapping two still compiles and sends the wrong filters.
     */
    public DiscountListRequest(String aid, String qid, String sort, String cid, String tid, String p, String keyword) {
        this.aid = aid;
        this.qid = qid;
        this.sort = sort;
        this.cid = cid;
        this.tid = tid;
        this.p = p;
        this.keyword = keyword;
    }

    @Override
    protected Map requestParams() {
        // Builds a new HashMap each call rather than using the inherited params field. All seven
        // keys are always put, so a null argument becomes a null entry instead of being skipped.
        Map<String, String> map = new HashMap<>();
        map.put("app", "youhuis");
        map.put("aid", aid);
        map.put("qid", qid);
        map.put("sort", sort);
        map.put("cid", cid);
        map.put("tid", tid);
        map.put("p", p);
        map.put("keyword", keyword);
        return map;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class DiscountListResponse {

        public Data data;


        public static class Data {

            public List<Areadata> areadata;
            public List<Catedata> catedata;
            public List<Sortdata> sortdata;
            public List<Youhuis> youhuis;

            /**
             * The one type in this reply that implements BaseRecyclerAdapter.BaseResponseItem;
             * begin_date and end_date are kept as strings.
             */
            public static class Youhuis implements BaseRecyclerAdapter.BaseResponseItem {
                public String id;
                public String name;
                public String img;
                public String brief;
                public String begin_date;
                public String end_date;
            }

            public static class Catedata {
                public String cid;
                public String name;
                public List<Catechild> catechild;

                public static class Catechild {
                    public String tid;
                    public String name;
                }
            }


            public static class Sortdata {
                public String sort;
                public String name;
            }


            public static class Areadata {
                public String name;
                public String aid;
                public List<Areachild> areachild;

                public static class Areachild {
                    public String qid;
                    public String name;
                }
            }
        }
    }

}
