/*
 * Sends a GET for the "support_suppliers" action with one page value, p. The reply pairs an int
 * total with a list of DataList supplier entries. Unlike the list items of the other paged
 * requests here, DataList does not implement BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class SupportSuppliersRequest extends GetRequest {
    private String p;

    public SupportSuppliersRequest(String p) {
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        // Writes into the inherited params map and returns that same object, not a copy.
        params.put("app", "support_suppliers");
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class SupportSuppliersResponse{

        public Data data;

        public static class Data{

            public int total;
            public List<DataList> suppliers;

            public static class DataList{

                public String address;
                public String avg_point;
                public String id;
                public String name;
                public String preview;
            }
        }
    }
}
