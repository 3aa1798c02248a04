/*
 * Small helpers that turn null strings into empty ones and convert a string map to JSON text.
 */
package com.alnolin.utils;

import org.json.JSONObject;

import java.util.Map;

public class StringUtils {

    /** null 转为空串 */
    public static String nvl(String str) {
        return str == null ? "" : str;
    }

    /**
     * Behaves the same as nvl: null becomes the empty string, and any other value passes through
     * unchanged.
     */
    public static String parseString(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** map 转为 JSON 文本，null 得到空对象 */
    public static String getJsonFromMap(Map<String, String> map) {
        // A null map gives the text of an empty JSON object instead of throwing.
        if (map == null) {
            return new JSONObject().toString();
        }
        return new JSONObject(map).toString();
    }
}
