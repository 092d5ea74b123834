/*
 * Abstract POST request whose body is the string returned by requestBody. The string is sent with
 * a null media type, so no Content-Type is set, and no extra headers are added.
 */
package com.solnonia.commmon.net.okhttp;

import com.solnonia.commmon.net.request.BaseRequest;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * json做为参数的post请求 *
 */
public abstract class JsonBodyRequest extends BaseRequest {

    protected abstract String requestBody();

    @Override
    public Map<String, String> requestHeader() {
        return null;
    }

    @Override
    protected void configBuild(Request.Builder builder) {
        RequestBody requestBody = RequestBody.create(null, requestBody());
        builder.post(requestBody);
        builder.url(requestUrl());
    }
}
