/*
 * Starts the QQ SDK login with the "all" scope and the given listener;
 * WubaLoginService.loginWithQq runs it on a new thread. The login needs an Activity context. With
 * any other context it returns without starting, and the auth loading that loginWithQq began is
 * left on.
 */
package com.dortefen.weiyingxiao.login.service;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;

class QqLoginRunnable implements Runnable {
    final WubaLoginService owner;
    final IUiListener listener;

    QqLoginRunnable(WubaLoginService loginService, IUiListener uiListener) {
        this.owner = loginService;
        this.listener = uiListener;
    }

    @Override
    public void run() {
        if (owner.context instanceof Activity) {
            SocialShareManager.getInstance().tencent.login((Activity) owner.context, "all", listener);
        }
    }
}
