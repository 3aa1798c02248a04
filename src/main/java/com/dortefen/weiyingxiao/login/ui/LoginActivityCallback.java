/*
 * Supplies LoginActivity's presenter. It only keeps a reference to the activity and does nothing
 * in init, so the screen's logic lives in the activity and in WubaLoginService.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.PresenterView;

class LoginActivityCallback extends BaseActivityPresenter {

    final LoginActivity activity;

    LoginActivityCallback(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void init(Context appContext, PresenterView view, Bundle bundle, Intent intent) {

    }
}
