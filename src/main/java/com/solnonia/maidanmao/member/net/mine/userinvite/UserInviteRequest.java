/*
 * Fetches a user's invitation results with action "invite", sending the user id and p. The reply
 * gives counts of directly referred users per class and in total, the share logo, QR code and
 * link, and a list of referred users.
 */
package com.solnonia.maidanmao.member.net.mine.userinvite;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInviteRequest extends GetRequest {
    private String user_id;
    private String p;

    public UserInviteRequest(String user_id, String p) {
        this.user_id = user_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "invite");
        map.put("user_id", user_id);
        map.put("p", p);
        return map;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class UserInviteResponse{
        public Data data;

        public static class Data {
            public int num1;//	A类直接推广人数
            public int num2;//	B类直接推广人数
            public int num3;//	C类直接推广人数
            public int total;//	直接推广用户总数
            public String logo;// 分享LOGO URL
            public String share_ewm;// 分享二维码URL
            public String share_url;// 分享链接网址

            public List<Xjuser> xjuser;

            /**
             * Xjuser holds its own xjuser list, so referred users form a tree. Each entry may
             * carry the users it referred in turn, nested to whatever depth the reply provides, so
             * code walking it must recurse or loop.
             */
            public static class Xjuser implements BaseRecyclerAdapter.BaseResponseItem {
                public String time;//	时间
                /**
                 * Defaults to the empty string, so if the reply never sets this field it reads as
                 * "" rather than null.
                 */
                public String position="";//	代理等级
                public String id;//	下级用户ID
                public String sjname;//	所属人用户名
                public String name;//	用户名
                public String xjnum;//	下级分享提成
                public String type;//	分享来类型
                public List<Xjuser> xjuser;

            }
        }


    }
}
