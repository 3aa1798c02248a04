/*
 * Lists the login channels, each carrying its own name as its string value, and maps stored text
 * back to a constant.
 */
package com.dortefen.wyxlib.libcommon.entity;

public enum  LoginType {
    WUBA("WUBA"),
    WECHAT("WECHAT"),
    QQ("QQ"),
    PHONE("PHONE"),
    //未登录的账号也维持该type
    UNLOGIN("UNLOGIN");

    private String value;

    /**
     * value always equals the constant's name, so parse(getValue()) gives back the same constant
     * for every entry.
     */
    LoginType(String value) {
        this.value = value;
    }

    /**
     * Matches exact, case-sensitive names. Null and unknown text map to WUBA.
     */
    public static LoginType parse(String value) {
        if ("WUBA".equals(value)) {
            return WUBA;
        }
        if ("WECHAT".equals(value)) {
            return WECHAT;
        }

        if ("QQ".equals(value)) {
            return QQ;
        }

        if ("PHONE".equals(value)) {
            return PHONE;
        }

        if ("UNLOGIN".equals(value)) {
            return UNLOGIN;
        }

        // For example, lowercase "wechat" matches no check and ends up here.
        return WUBA;
    }

    public String getValue() {
        return value;
    }
}
