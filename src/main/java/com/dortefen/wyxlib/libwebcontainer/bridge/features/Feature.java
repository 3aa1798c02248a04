package com.dortefen.wyxlib.libwebcontainer.bridge.features;

/**
 * js调用native响应请求
 */
public enum Feature {
    SHARE_WEBPAGE("share/webpage"),//分享网页
    SHARE_LOCAL_IMAGE("share/image"),//分享本地图片
    USERINFO("userinfo"),//获取应用内用户信息
    DEVICE_LOCATION("device/location"),//获取gps或者网络定位
    DEVICE_NETWORK("device/network"),//获取网络状态
    APP_BROWSER_SCREEN("app/browserscreen"),//浏览当前屏幕
    APP_PHONE_SCREEN("app/phonescreen"),//选择手机上的一个图片
    APP_CHECK_APP_INSTALL("app/isinstallapp"),//检查某个APP是否安装
    UI_TOAST("ui/toast"),//吐司
    UI_SHOW_INPUT("ui/showinput"),//输入框
    UI_SET_TITLE("ui/settitle"),//设置标题栏
    UI_SHOW_SHARE("ui/showshare"),//显示分享按钮
    UI_ENABLE_SWIPE_REFRESH("ui/enableSwipeRefresh"),//启用下拉刷新
    UI_DISABLE_SWIPE_REFRESH("ui/disableSwipeRefresh"),//停用下拉刷新
    UI_END_SWIPE_REFRESH("ui/endSwipeRefresh"),//重置下拉刷新的状态
    JUMP_CLOSE("jump/close"),//关闭当前页面,finish
    JUMP_WEB("jump/web"),//打开应用内部web页面
    JUMP_NATIVE("jump/native"),//打开native 并且接受结果
    JUMP_SET_VIEW_RESULT("jump/setviewresult"),//web页面返回结果
    LISTEN("listen"),//注册网页事件
    REMOVE_LISTEN("removelisten"),//反注册网页事件
    JS_ERROR_MONITOR("jserror");//监听网页jserror


    private String value;

    Feature(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
