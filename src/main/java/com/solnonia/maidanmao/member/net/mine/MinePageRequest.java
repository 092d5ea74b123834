/*
 * Loads the profile data for one user with the "center" action on index.php and reads it into a
 * single large Data holder. Nearly every field arrives as a String, including the amounts, byear,
 * bmonth and bday, and the province, city and area ids; isshowmsg is the only int. The reply
 * extends BaseResponse, so it also carries whatever fields that base defines.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class MinePageRequest extends GetRequest {
    private String userID;

    public MinePageRequest(String userID) {
        this.userID = userID;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "center");
        // The constructor's userID is sent under the key user_id.
        params.put("user_id", userID);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class MinePageResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public String user_id;
            public String user_name;

            public String group;

            public String score;

            public String point;

            public String lf_point;

            public String money;

            public String sy_point;

            public String mobile;

            public String email;

            public String edu;

            public String tjr;

            public String level;

            public String discount;

            public String type;

            public String khao;

            public String kdhe;

            public String bank;

            public String sex;

            public String byear;

            public String bday;
            public String bmonth;

            public String province_id;

            public String city_id;

            public String area_id;

            public String is_edz;

            public String message;

            public String my_intro;

            public String avatar;

            public String showmsg;

            public String level_id;

            public String area;

            /**
             * isshowmsg is an int while showmsg next to it is a String, so the two cannot be
             * compared directly.
             */
            public int isshowmsg;
        }
    }
}
