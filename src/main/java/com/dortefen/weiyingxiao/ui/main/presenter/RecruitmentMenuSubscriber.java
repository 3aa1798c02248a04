/*
 * Appends each recruitment-menu list to the view as soon as it arrives, unlike the common menus,
 * which are buffered until completion. These menus are not counted for the unread badge, and
 * errors are only logged and recorded.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Subscriber;

class RecruitmentMenuSubscriber extends Subscriber<List<MenuVo>> {
    private static final String TAG = "MinePresenter";
    private final MinePresenter presenter;

    RecruitmentMenuSubscriber(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        WLog.debug(TAG, "load recruitment menu complete");
    }

    @Override
    public void onError(Throwable e) {
        WLog.errorWithThrowable(TAG, "load recruitment menu error", e);
        WLog.recordError(TAG, "loadRecruitmentMenu", "load recruitment menu error", e, 0);
    }

    @Override
    public void onNext(List<MenuVo> rmenus) {
        WLog.debug(TAG, "load recruitment menu success");
        // There is no buffering here, so several emissions append to the view several times.
        presenter.view.appendMenus(rmenus);
    }
}
