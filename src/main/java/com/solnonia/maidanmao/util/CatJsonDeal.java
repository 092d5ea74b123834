/*
 * Shows a server reply's "message" field as a toast, after passing the text through
 * JsonUtils.dealJson.
 */
package com.solnonia.maidanmao.util;

import android.content.Context;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *放了一些公用的json错误解析和显示
 */
public class CatJsonDeal {
    public static void dealJson(Context context, String json) {
        try {
            String s = JsonUtils.dealJson(json);
            JSONObject jsonObject = new JSONObject(s);
            CommonUtils.toastMessage(context, jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.toastMessage(context, "服务器繁忙，请稍候再试");
        }

    }
}
