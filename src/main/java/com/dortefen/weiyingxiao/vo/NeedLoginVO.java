/*
 * Wraps one NeedLoginType value given at construction and exposes it read-only, since there is no
 * setter.
 */
package com.dortefen.weiyingxiao.vo;

public class NeedLoginVO {
    private NeedLoginType needLoginType;

    public NeedLoginVO(NeedLoginType needLoginType) {
        this.needLoginType = needLoginType;
    }
    public NeedLoginType getNeedLoginType() {
        return needLoginType;
    }

    /**
     * 需要登录类型。 LoginOutTime：登录超时。  ChangeAccount：切换账号
     */
    public enum NeedLoginType {
        LoginOutTime,       //登录超时
        ChangeAccount       //切换账号
    }
}
