/*
 * Sends a WeChat SendAuth request for the snsapi_userinfo scope, tagged with a fixed state string.
 * WubaLoginService.loginWithWechat runs it on a new thread. Nothing here reads an answer.
 */
package com.dortefen.weiyingxiao.login.service;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

class WechatAuthRequest implements Runnable {
    final WubaLoginService owner;
    final IWXAPI api;

    WechatAuthRequest(WubaLoginService loginService, IWXAPI wxApi) {
        this.owner = loginService;
        this.api = wxApi;
    }

    @Override
    public void run() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth_login";
        api.sendReq(req);
    }
}
