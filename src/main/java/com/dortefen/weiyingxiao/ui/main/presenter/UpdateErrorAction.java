/*
 * Error handler for the update check in MainPresenterImpl.checkUpdate; it only logs the throwable
 * under the MainPresenter tag, so a failed check shows nothing on screen.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.util.Log;

import rx.functions.Action1;

class UpdateErrorAction implements Action1<Throwable> {
    private final MainPresenterImpl mainPresenter;

    UpdateErrorAction(MainPresenterImpl mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    public void logUpdateError(Throwable throwable) {
        Log.e("MainPresenter", "show update dialog error", throwable);
    }

    @Override
    public void call(Throwable throwable) {
        logUpdateError(throwable);
    }
}
