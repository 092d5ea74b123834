/*
 * Builds a GET request by adding URL-encoded query parameters from requestParams to requestUrl.
 * The default requestParams returns null, which leaves the URL bare.
 */
package com.solnonia.commmon.net.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * get请求封装
 */
public abstract class GetRequest  extends BaseRequest{

    protected Map<String,String> params = new HashMap<String,String>();

    @Override
    public Map<String, String> requestHeader() {
        return null;
    }

    protected Map requestParams(){
        return null;
    }

    @Override
    protected void configBuild(Request.Builder builder) {

        String stringBuffer = null;
        // requestParams is called a second time to build the query, so it must return the same map
        // both times.
        if(requestParams() == null) {
            stringBuffer = requestUrl();
        }else{
            stringBuffer = requestUrl() + "?" + parseParams(requestParams());
        }

        String url = stringBuffer;
        if(TextUtils.isEmpty(url)){
            builder.url(stringBuffer);
        }else{
            builder.url(url);
        }
    }

    /**
     * Every key and value is encoded, and pairs are joined with "&" with no leading separator. An
     * empty map gives "", leaving a trailing "?".
     */
    private String parseParams(Map<String,String> map){
        String url = "";
        boolean isFirst = true;
        for(Map.Entry<String,String> entry : map.entrySet()) {
            if (isFirst) {
                isFirst = false;
                url += encode(entry.getKey()) + "=" + encode(entry.getValue());
                continue;
            }
            url += "&" + encode(entry.getKey()) + "=" + encode(entry.getValue());
        }
        return url;
    }

    private static String encode(Object value) {
        // String.valueOf turns null into the text "null". URLEncoder encodes a space as "+", not
        // "%20".
        String s = String.valueOf(value);
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so in practice this fallback is not reached.
            return s;
        }
    }

}
