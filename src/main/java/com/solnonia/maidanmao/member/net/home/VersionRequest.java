/*
 * Takes no arguments and sends only app=version. The reply's data gives version, content and path
 * as strings and status as an int.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class VersionRequest extends GetRequest {

    public static class VersionResponse {
        public static class Data {

            public String version;

            public String content;

            public int status;

            public String path;
        }

        public Data data;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "version");
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
