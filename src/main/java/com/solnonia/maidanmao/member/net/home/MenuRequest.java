/*
 * Requests the home page menu for a user from the index endpoint with the menu action, and maps
 * the reply into categories, each with a cid and child entries keyed by tid.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 首页的菜单请求
 */
public class MenuRequest extends GetRequest {

    private String uid;

    public MenuRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "menu");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    public static class MenuResponse implements Serializable{

        public Data data;


        public static class Data {

            public List<CateData> catedata;


            public static class CateData {

                public String name;
                public String cid;

                /**
                 * Child entries use tid while the parent uses cid, the same split as the category
                 * menus in the near business request.
                 */
                public List<CateChild> catechild;

                public static class CateChild {

                    public String name;
                    public String tid;

                }

            }

        }

    }
}
