/*
 * Template for building an OkHttp Request: buildRequest adds the headers from requestHeader, then
 * lets the subclass set method, body and URL in configBuild.
 */
package com.solnonia.commmon.net.request;

import java.util.Map;

import okhttp3.Request;

public abstract class BaseRequest {
    /**
     * 请求的url
     */
    public abstract String requestUrl();

    public abstract Map<String,String> requestHeader();

    protected abstract void configBuild(Request.Builder builder);

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        // requestHeader is called twice, so it should return the same map each time; null means no
        // extra headers.
        if (requestHeader() != null) {
            for (Map.Entry<String, String> entry : requestHeader().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        configBuild(builder);
        return builder.build();
    }

}
