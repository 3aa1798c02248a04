/*
 * Null-safe emptiness checks; a string of only spaces counts as not empty.
 */
package com.dortefen.weiyingxiao.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }
}
