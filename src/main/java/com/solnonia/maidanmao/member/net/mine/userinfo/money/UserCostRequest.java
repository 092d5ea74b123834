/*
 * Requests a user's balance and money movements with action "money", sending the user id plus the
 * values xs and p as given. UserCostResponse.Data holds the user's id, name and balance, along
 * with a list of Moneys entries that each give an amount, its source and its time.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCostRequest extends GetRequest {

    private String user_id;
    private String xs;
    private String p;

    public UserCostRequest(String user_id, String xs, String p) {
        this.user_id = user_id;
        this.xs = xs;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "money");
        map.put("user_id", user_id);
        map.put("xs", xs);
        map.put("p", p);
        return map;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    /**
     * Unlike most responses in this package, this class extends no base response type, so it
     * exposes only the data field.
     */
    public static class UserCostResponse{
        public Data data;

        public static class Data {
            public String id;//用户ID
            public String user_name;//用户名
            public String money;//用户余额
            public List<Moneys> moneys;

            /**
             * Moneys implements BaseRecyclerAdapter.BaseResponseItem, so the entries can fill that
             * adapter directly.
             */
            public static class Moneys implements BaseRecyclerAdapter.BaseResponseItem {
                public String money;//金额
                public String info;//金额来源
                public String time;//金额出入时间
            }
        }


    }
}
