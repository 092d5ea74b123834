/*
 * Fetches the shop_cate list from the order script with no parameters besides the action.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class ShopCateRequest extends GetRequest {
    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/order.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app","shop_cate");
        return params;
    }

    public static class ShopCateResponse{
        public Data data;

        public static class Data{
            public List<Cate> cate;

            public static class Cate{
                public String name;
                public String cid;
                /**
                 * Starts at 0 on each Cate built by the no-argument constructor and is never sent
                 * by this request.
                 */
                public int selected = 0;
            }
        }
    }
}
