/*
 * Subscriber that maps the page load onto the view: showEmpty at start, showPages for each emitted
 * list, and hideEmpty when the stream ends, either after completion or after the error dialog and
 * logging.
 */
package com.dortefen.weiyingxiao.ui.vdetail.presenter;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

import java.util.List;

import rx.Subscriber;

class VDetailSubscriber extends Subscriber<List<VDetailPage>> {

    final VDetailPresenterImpl presenter;

    VDetailSubscriber(VDetailPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onPagesLoaded(List<VDetailPage> pages) {
        presenter.view.showPages(pages);
    }

    @Override
    public void onCompleted() {
        // Rx ends a stream with either onCompleted or onError, so hideEmpty runs once on both
        // paths.
        presenter.view.hideEmpty();
    }

    @Override
    public void onError(Throwable e) {
        DialogUtil.show(presenter.context, "加载数据出错", 2, 2);
        WLog.errorWithThrowable("VDetailPresenter", "load vh5page list error",
                e);
        WLog.recordError("VDetailPresenter", "fetchH5PageAndShowTabs", "load data error",
                e, 0);
        presenter.view.hideEmpty();
        presenter.view.showError();
    }

    @Override
    public void onNext(List<VDetailPage> pages) {
        onPagesLoaded(pages);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs inside subscribe on the calling thread, before observeOn has any effect.
        presenter.view.showEmpty();
    }
}
