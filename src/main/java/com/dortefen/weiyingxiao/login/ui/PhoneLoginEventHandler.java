/*
 * A presenter that holds the PhoneLoginActivity it was built for. Its init override has an empty
 * body, so setup adds nothing beyond BaseActivityPresenter.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.PresenterView;

class PhoneLoginEventHandler extends BaseActivityPresenter {
    final PhoneLoginActivity phoneLoginActivity;

    PhoneLoginEventHandler(PhoneLoginActivity phoneLoginActivity) {
        super();
        this.phoneLoginActivity = phoneLoginActivity;
    }

    @Override
    public void init(Context context, PresenterView presenterView, Bundle bundle, Intent intent) {
    }
}
