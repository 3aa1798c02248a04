package com.dortefen.weiyingxiao;

/**
 * 全局变量，由 WeiYingXiaoApplication 在启动时设置
 */
public class AppGlobals {
    // 设备标识，与 HttpEngine 发送的 deviceId 相同
    public static String deviceId;
}
