/*
 * Makes a random hex id of at most 32 characters, cut to the requested length.
 */
package com.alnolin.utils;

import java.util.UUID;

public class UUIDUtils {

    /** 随机 id，取 len 位 */
    public static String getUUID(int len) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid.substring(0, Math.min(len, uuid.length()));
    }
}
