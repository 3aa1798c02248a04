/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the IWXAPI
 * that WXAPIFactory hands out. WeChat counts as installed when the package manager knows the
 * package com.tencent.mm (under Robolectric: install a PackageInfo of that name through
 * shadowOf(packageManager).installPackage). A request goes to the stand-in WeChatApp, which
 * answers by starting the app's WXEntryActivity; handleIntent reads that answer back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApi implements IWXAPI {

    private final Context context;
    private String appId;
    private boolean registered;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (TextUtils.isEmpty(appId) || (this.appId != null && !this.appId.equals(appId))) {
            return false;
        }
        this.appId = appId;
        registered = true;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WeChatApp.PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || !isWXAppInstalled() || !complete(req)) {
            return false;
        }
        WeChatApp.receive(context, req);
        return true;
    }

    /** whether a request holds what WeChat needs to act on it */
    private static boolean complete(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            return !TextUtils.isEmpty(((SendAuth.Req) req).scope);
        }
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            return send.message != null && send.message.mediaObject != null;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = intent == null ? null : WeChatApp.readAnswer(intent);
        if (resp == null || handler == null) {
            return false;
        }
        handler.onResp(resp);
        return true;
    }
}
