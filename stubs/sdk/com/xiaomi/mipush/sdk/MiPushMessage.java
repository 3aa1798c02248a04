/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry): a pushed
 * message (notification or pass-through) with its content text.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
