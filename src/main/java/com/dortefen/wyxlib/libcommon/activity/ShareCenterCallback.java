/*
 * Presenter returned by ShareCenterActivity.createPresenter. Its init and onCreate hooks do
 * nothing, and it only holds the activity reference.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.PresenterView;

class ShareCenterCallback extends BaseActivityPresenter {

    final ShareCenterActivity activity;

    ShareCenterCallback(ShareCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void init(Context context, PresenterView view, Bundle savedInstanceState, Intent intent) {}
    @Override
    public void onCreate() {}
}
