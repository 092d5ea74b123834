/*
 * Asks the index script for the city_list action with no parameters other than the action name,
 * and describes its reply as groups that each hold a zm string and a list of cities.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class CityListRequest extends GetRequest {
    @Override
    protected Map requestParams() {
        params.put("app", "city_list");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class CityListResponse{
        public Data data;

        public static class Data{
            public List<DataList> list;

            public static class DataList{
                public String zm;
                public List<City> cities;

                public static class City{
                    public String id;
                    public String name;
                }
            }
        }
    }
}
