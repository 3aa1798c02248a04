/*
 * Holds no state; getDefault builds a new instance per call.
 */
package com.dortefen.weiyingxiao.utils;

public final class ProduceShareUtil {

    public static ProduceShareUtil getDefault() {
        return new ProduceShareUtil();
    }
}
