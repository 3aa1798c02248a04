/*
 * Stand-in for the QQ SDK (com.tencent.connect / com.tencent.tauth, not served by any registry):
 * the request codes under which QQ's answers come back to the calling activity.
 */
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_LOGIN = 11101;

    public static final int REQUEST_QQ_SHARE = 10103;

    private Constants() {
    }
}
