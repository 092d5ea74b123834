/*
 * Sends a parameterless GET for the city action and describes a reply holding one city string, a
 * zm string list, and separate hot and full city lists.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class CityRequest extends GetRequest {
    @Override
    protected Map requestParams() {
        params.put("app", "city");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class CityResponse{
        public Data data;

        public static class Data{
            public String city;
            public List<String> zm;
            public List<HotCity> hot_city;
            public List<AllCity> all_city;

            /**
             * AllCity carries a zm value per entry that HotCity lacks; otherwise both hold id,
             * pname and name.
             */
            public static class AllCity{
                public String id;
                public String zm;
                public String pname;
                public String name;
            }

            public static class HotCity{
                public String id;
                public String pname;
                public String name;
            }
        }
    }
}
