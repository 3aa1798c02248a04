/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry): result codes
 * of commands.
 */
package com.xiaomi.mipush.sdk;

public final class ErrorCode {

    public static final long SUCCESS = 0;

    /** a command with a missing argument (app id, app key, alias) or before registration */
    public static final long ERROR_INVALID_ARGUMENT = 1;

    private ErrorCode() {
    }
}
