/*
 * Holds one version-update offer, whose fields are set only by the constructor and read through
 * getters. Note that the constructor takes desc before apkPath and updateType last. UpdateUtil
 * compares updateType with TYPE_FORCE and TYPE_RECOMMEND; any other value is kept as given.
 */
package com.dortefen.weiyingxiao.utils;

/**
 * 版本升级信息类
 */
public class UpdateInfo {
    public static final int TYPE_FORCE = 1;
    public static final int TYPE_RECOMMEND = 0;
    private String version;
    private int updateType;//1强制升级 0推荐升级
    private String desc;
    private String apkPath;

    public UpdateInfo(String newVersion, String desc, String apkPath, int updateType) {
        this.version = newVersion;
        this.desc = desc;
        this.apkPath = apkPath;
        this.updateType = updateType;
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getDesc() {
        return desc;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getVersion() {
        return version;
    }

}
