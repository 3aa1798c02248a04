/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): makes the
 * app's IWXAPI. The WeChat on the other end is the stand-in WeChatApp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new WXApi(app != null ? app : context, appId);
    }
}
