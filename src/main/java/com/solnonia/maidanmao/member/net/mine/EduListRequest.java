/*
 * Fetches the "edulist" action from index.php and defines the reply as a list of rows holding
 * time, edu and id, usable as BaseRecyclerAdapter items.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class EduListRequest extends GetRequest {
    private String id;
    private String p;

    public EduListRequest(String id, String p) {
        this.id = id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "edulist");
        // The id field is sent under the key "uid", not "id".
        params.put("uid", id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class EduListResponse {
        public Data data;

        /**
         * Only a list is read from this reply; no count or total comes with it.
         */
        public static class Data {

            public List<DataList> list;

            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem {
                public String time;

                public String edu;

                public String id;
            }
        }
    }
}
