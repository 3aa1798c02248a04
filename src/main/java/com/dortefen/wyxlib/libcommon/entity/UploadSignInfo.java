/*
 * Immutable holder for a video upload's signature, target path, bucket name and expiry; every
 * field is final and set once through the constructor.
 */
package com.dortefen.wyxlib.libcommon.entity;

/**
 * 视频上传签名信息
 */
public class UploadSignInfo {

    private final String sign;
    private final String path;
    private final String bucketName;
    private final long expire;

    public UploadSignInfo(String sign, String path, String bucketName, long expire) {
        this.sign = sign;
        this.path = path;
        this.bucketName = bucketName;
        this.expire = expire;
    }

    public String getSign() {
        return sign;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }
}
