/*
 * Gson helpers for server JSON. getJson maps text onto a class, and getData1 pulls the Data
 * member's JSON text out of the outer response; both return null instead of throwing.
 */
package com.pellavia.istore.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonUtils {

    /**
     * 解析失败时返回 null
     */
    public static <T> T getJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 返回外层 {"Success","Code","Message","Data"} 中 Data 的 JSON 文本；没有 Data 或不是 JSON 时返回 null
     */
    public static String getData1(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonObject()) {
                JsonElement data = element.getAsJsonObject().get("Data");
                // A JSON null Data counts as absent, so callers get null rather than the text
                // "null".
                if (data != null && !data.isJsonNull()) {
                    return data.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
