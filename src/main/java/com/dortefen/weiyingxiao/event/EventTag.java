package com.dortefen.weiyingxiao.event;

/**
 * @description 事件定义
 */
public class EventTag {
    // 未登录事件
    public static final String EVENT_NEED_LOGIN = "need_login";

    // API出错事件
    public static final String EVENT_API_ERROR = "api_error";

    // 未读消息提示事件
    public static final String EVENT_UNREAD_MSG = "unread_msg";
}
