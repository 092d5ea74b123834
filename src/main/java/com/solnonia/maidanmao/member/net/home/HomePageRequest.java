/*
 * Loads the home page from the index endpoint with the index action, sending province, city,
 * coordinates, city id and address, and maps the reply into ads, categories, recommended deals,
 * merchant lists and notices. Its deal and merchant item types subclass the list types of
 * HomeGoodsListRequest and HomeNearBusinessRequest, so those pages and the home page read rows of
 * the same shape.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页推荐
 */
public class HomePageRequest extends GetRequest {

    private String sheng;
    private String shi;
    private String xpoint;
    private String ypoint;
    private String city_id;
    private String address;

    public HomePageRequest(String sheng, String shi, String xpoint, String ypoint, String city_id, String address) {
        this.sheng = sheng;
        this.shi = shi;
        this.xpoint = xpoint;
        this.ypoint = ypoint;
        this.city_id = city_id;
        this.address = address;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        // A fresh map per call carries app=index plus the six location fields, with null kept for
        // any unset one.
        Map<String, String> map = new HashMap<>();
        map.put("app", "index");
        map.put("sheng", sheng);
        map.put("shi", shi);
        map.put("xpoint", xpoint);
        map.put("ypoint", ypoint);
        map.put("city_id", city_id);
        map.put("address", address);
        return map;
    }

    public static class HomePageResponse extends BaseResponse {
        public Data data;

    }

    public static class Data {
        public List<Adv> advs;
        public List<Cate> cates;
        public List<Tjdeal> tjdeals;
        /**
         * fjsls and tjsls share the Fjsl type, so both merchant lists decode identically.
         */
        public List<Fjsl> fjsls;
        public List<Fjsl> tjsls;
        public String city;
        public String province;
        public List<Notice> notices;
        public int is_hotcity;
        public String show_img;
        /**图片跳转*/
        public String img_jump;
        public String show;
    }

    public static class Cate {
        public String name;
        public String img;
        public String url;
    }

    public static class Notice {
        public String log_info;
        public String log_time;
        public String name;
    }

    public static class Adv {
        public String img;
        public String name;
        public String url;
    }

    public static class Fjsl extends HomeNearBusinessRequest.Sldata implements BaseRecyclerAdapter.BaseResponseItem {

    }

    /**
     * Adds no fields, so a recommended deal has the same fields as a goods list Dealdata.
     */
    public static class Tjdeal extends HomeGoodsListRequest.HomeGoodsListResponse.Dealdata {

    }
}
