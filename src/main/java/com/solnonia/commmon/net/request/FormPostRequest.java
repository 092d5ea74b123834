/*
 * Sends requestParams as a URL-encoded form POST to requestUrl with no extra headers.
 */
package com.solnonia.commmon.net.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public abstract class FormPostRequest extends BaseRequest {

    protected abstract Map<String, String> requestParams() ;

    @Override
    public Map<String, String> requestHeader() {
        return null;
    }

    @Override
    protected void configBuild(Request.Builder builder) {
        FormBody.Builder formBody = new FormBody.Builder();
        // requestParams is called twice, so it must return the same map each time; a null map
        // still sends a POST with an empty form body.
        if(requestParams() != null) {
            for (Map.Entry<String, String> entry : requestParams().entrySet()) {
                formBody.add(entry.getKey(),entry.getValue());
            }
        }
        builder.post(formBody.build());
        builder.url(requestUrl());
    }
}
