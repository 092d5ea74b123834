/*
 * Wraps one shared Gson instance. fromJson first trims the text with dealJson to the span from the
 * first brace or bracket to the last, and returns null on any failure.
 */
package com.solnonia.commmon.utils;

import com.google.gson.Gson;

/**
 * json 工具类
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * json 转对象, 数据不合法时返回 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Any exception, malformed input included, becomes null, the same result as parsing a
            // literal null.
            return gson.fromJson(dealJson(json), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 对象转 json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 整理服务器返回的数据, 去掉第一个 { 或 [ 之前和最后一个 } 或 ] 之后的内容 (BOM 等)
     */
    public static String dealJson(String json) {
        if (json == null) {
            return "";
        }
        int objectStart = json.indexOf('{');
        int arrayStart = json.indexOf('[');
        int start;
        // Whichever of "{" and "[" comes first starts the JSON: in "x[1]}" start is 1.
        if (objectStart < 0) {
            start = arrayStart;
        } else if (arrayStart < 0) {
            start = objectStart;
        } else {
            start = Math.min(objectStart, arrayStart);
        }
        if (start < 0) {
            // Without any brace or bracket the trimmed text is passed on as is, for example "123".
            return json.trim();
        }
        int end = Math.max(json.lastIndexOf('}'), json.lastIndexOf(']'));
        if (end < start) {
            // When no closing mark follows the start, as in "x{abc", the rest from the start is
            // kept.
            return json.substring(start);
        }
        return json.substring(start, end + 1);
    }

    /**
     * 去掉开头的 BOM
     */
    public static String JSONTokener(String json) {
        // Removes only a leading BOM; fromJson does not call this.
        if (json != null && json.startsWith("\ufeff")) {
            json = json.substring(1);
        }
        return json;
    }
}
