/*
 * Sends id, p, kw and cid with app=storeDeals. Reply entries are empty subclasses of
 * StoreDetailRequest's Deal, so they carry its id, names, prices, avg_point, platform list,
 * buy_count, fanli and brief. They can also be passed as BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreDealsRequest extends GetRequest {

    private String id;
    private String p;
    private String kw;
    private String cid;

    public StoreDealsRequest(String id, String p, String kw, String cid) {
        this.id = id;
        this.p = p;
        this.kw = kw;
        this.cid = cid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "storeDeals");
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

    public static class StoreDealsResponse {

        public static class Data extends StoreDetailRequest.StoreDetailResponse.Data.Deal{
        }

        public List<Data> data;
    }
}
