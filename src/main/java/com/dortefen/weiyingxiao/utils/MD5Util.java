/*
 * Computes MD5 digests as lowercase hex text, either of a string's encoded bytes or of a file's
 * whole contents read in 8192-byte blocks. The string path converts each digest byte to two
 * characters through the shared hexDigits table. The file path formats the digest as a positive
 * BigInteger. Both catch every failure and return a fallback value instead of throwing.
 */
package com.dortefen.weiyingxiao.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class MD5Util {
    /**
     * Indexed by a value from 0 to 15, so one byte needs two lookups, one for each half.
     */
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 进行MD5编码
     *
     * @param input
     *            要编码的字符串
     * @param charSet
     *            编码格式
     * @return 编码结果，出错时返回原字符串
     */
    public static String MD5Encode(String input, String charSet) {
        String resultString = input;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // With a null or empty charSet the platform default encoding is used. An unknown
            // charset name throws into the catch. A null input also ends there and yields null.
            if (charSet == null || "".equals(charSet)) {
                resultString = byteArrayToHexString(md.digest(input.getBytes()));
            } else {
                resultString = byteArrayToHexString(md.digest(input
                        .getBytes(charSet)));

            }
        } catch (Exception e) {
            // 出错时返回原字符串
        }
        return resultString;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int j = 0; j < b.length; j++) {
            buffer.append(byteToHexString(b[j]));
        }
        return buffer.toString();
    }

    private static String byteToHexString(byte b) {
        int n = b;
        // Java bytes are signed, so -1 becomes 255 and then prints as "ff".
        if (n < 0) {
            n = n + 256;
        }
        // Splits 0-255 into two hex digits, for example 10 gives high 0 and low 10, which is "0a".
        int high = n / 16;
        int low = n % 16;
        return hexDigits[high] + hexDigits[low];
    }


    /**
     * 获取文件md5值
     * @param file
     * @return
     * */
    public static String getMd5ByFile(File file){
        String value = null;
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] bytes = new byte[8192];
            int byteCount;
            // read returns -1 at end of file, which ends the loop.
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            BigInteger bi = new BigInteger(1, digester.digest());
            // Signum 1 keeps the value non-negative. Zero-padding to 32 characters restores
            // leading zero bytes that BigInteger drops.
            value = String.format("%032x", bi);
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, leaves value null.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
