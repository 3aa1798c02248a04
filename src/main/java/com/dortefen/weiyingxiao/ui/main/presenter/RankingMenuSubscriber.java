/*
 * Passes each rank-menu list the stream emits straight to RankingPresenter for display. Completion
 * does nothing, and an error is only logged and recorded, leaving the tabs as they were.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Subscriber;

class RankingMenuSubscriber extends Subscriber<List<MenuVo>> {
    private static final String TAG = "RankingPresenter";
    private final RankingPresenter presenter;

    RankingMenuSubscriber(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing to finish here, since each onNext has already updated the tabs.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        WLog.errorWithThrowable(TAG, "get ranking tab menu error", e);
        WLog.recordError(TAG, "loadRankMenu", "get ranking tab menu error", e, 0);
    }

    @Override
    public void onNext(List<MenuVo> menus) {
        presenter.showRankingMenus(menus);
    }
}
