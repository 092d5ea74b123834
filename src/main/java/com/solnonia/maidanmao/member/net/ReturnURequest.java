/*
 * Sends the parameterless return_u action to the index script and reads back a single u string.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class ReturnURequest extends GetRequest {
    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app","return_u");
        return params;
    }

    public static class ReturnUReponse{
        public Data data;

        public static class Data{
            public String u;
        }
    }
}
