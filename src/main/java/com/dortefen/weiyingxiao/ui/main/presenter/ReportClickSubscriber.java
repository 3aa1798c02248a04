/*
 * Receives the result of a menu click report and only logs it: true or false go to the debug log,
 * an error goes to the error log, and nothing reaches the view.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Subscriber;

class ReportClickSubscriber extends Subscriber<Boolean> {
    private static final String TAG = "MinePresenter";
    private final MinePresenter presenter;

    ReportClickSubscriber(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        WLog.errorWithThrowable(TAG, "report menu click error", e);
    }

    @Override
    public void onNext(Boolean success) {
        if (success) {
            WLog.debug(TAG, "report menu click success");
        } else {
            WLog.debug(TAG, "report menu click failed");
        }
    }
}
