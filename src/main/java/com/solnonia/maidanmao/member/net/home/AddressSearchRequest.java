/*
 * Searches with a keyword and a p value under app=address. The reply's data is a list whose
 * entries reuse HomeNearBusinessRequest.Sldata.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class AddressSearchRequest extends GetRequest{
    private String keyword;
    private String p;

    public AddressSearchRequest(String keyword, String p) {
        this.keyword = keyword;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "address");
        params.put("keyword", keyword);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }

    /**
     * Does not extend BaseResponse; the list sits directly under data.
     */
    public static class AddressSearchResponse {
        public List<Data> data;
        /**
         * Adds no fields, so each entry has exactly the shape of Sldata.
         */
        public static class Data extends HomeNearBusinessRequest.Sldata{

        }
    }
}
