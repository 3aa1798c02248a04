/*
 * Receives one page of content items from HomePresenterImpl.loadNextPage and appends it to the
 * home view, logging each stage. Completion and error both clear the shared loading flag through
 * resetLoading, so paging can go on after a failure; an error also shows a toast.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Subscriber;

class LoadMoreSubscriber extends Subscriber<List<HomeContentVO>> {

    private final HomePresenterImpl presenter;

    LoadMoreSubscriber(HomePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void appendData(List<HomeContentVO> dataList) {
        WLog.debug("HomePresenter", "begin append info list");
        presenter.view.appendContent(dataList);
    }

    @Override
    public void onStart() {
        // Unlike a full refresh, no loading indicator is shown when a page load starts.
        WLog.debug("HomePresenter", "begin load info list");
    }

    @Override
    public void onCompleted() {
        WLog.debug("HomePresenter", "end load info list");
        presenter.resetLoading();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showToast("加载数据出错");
        presenter.resetLoading();
        WLog.errorWithThrowable("HomePresenter", "load more info error", e);
    }

    @Override
    public void onNext(List<HomeContentVO> mapList) {
        appendData(mapList);
    }
}
