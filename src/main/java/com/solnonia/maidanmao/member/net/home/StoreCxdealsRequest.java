/*
 * Sends id, p, kw and cid with app=storeCxdeals, the same parameters StoreDealsRequest uses. Its
 * data entries are empty subclasses of StoreDetailRequest's Cxdeals, which adds nothing to Deal,
 * so each entry has exactly the Deal fields and is a BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreCxdealsRequest extends GetRequest {

    private String id;
    private String p;
    private String kw;
    private String cid;

    public StoreCxdealsRequest(String id, String p, String kw, String cid) {
        this.id = id;
        this.p = p;
        this.kw = kw;
        this.cid = cid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "storeCxdeals");
        params.put("id", id);
        params.put("p", p);
        params.put("kw", kw);
        params.put("cid", cid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class StoreCxdealsResponse {

        public static class Data extends StoreDetailRequest.StoreDetailResponse.Data.Cxdeals {
        }

        public List<Data> data;
    }
}
