/*
 * Fetches the prize area index for a user from the prize endpoint, sending uid and prize_area, and
 * maps the reply into user info, a card count, opening and rule text, and a list of prizes with
 * their badges.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class IndexRequest extends GetRequest {

    private String uid, prize_area;

    /**
     * The second argument, eventTag, becomes prize_area and is sent under that key.
     */
    public IndexRequest(String uid, String eventTag) {
        this.uid = uid;
        this.prize_area = eventTag;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "index");
        params.put("uid", uid);
        params.put("prize_area", prize_area);
        return params;

    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/prize.php";
    }

    public static class IndexResponse extends BaseResponse {
        public Data data;

        public static class Data {

            public int badge;

            public String avatar;

            public int wn_card;

            public String user_name;

            public String open;

            public String rule;

            public List<Prize> prizes;

            /**
             * Each prize holds its goods text, an int badge and a type string.
             */
            public static class Prize {

                public String goods;

                public int badge;

                public String type;


            }
        }
    }
}
