/*
 * Collects every menu list the common-menu stream emits into one list, and only when the stream
 * completes hands that list to the presenter's view and to its unread-badge check. On error the
 * view is left as it was and the badge is not updated.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class CommonMenuSubscriber extends Subscriber<List<MenuVo>> {
    private static final String TAG = "MinePresenter";
    private List<MenuVo> menus = new ArrayList<>();
    private final MinePresenter presenter;

    CommonMenuSubscriber(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Empties the buffer so a new subscription never shows items left over from an earlier
        // one.
        menus.clear();
    }

    @Override
    public void onCompleted() {
        WLog.debug(TAG, "load common menu complete");
        presenter.view.showMenus(menus);
        presenter.postUnreadStatus(menus);
    }

    @Override
    public void onError(Throwable e) {
        WLog.errorWithThrowable(TAG, "load common menu error", e);
        WLog.recordError(TAG, "loadCommmonMenu", "load common menu error", e, 0);
    }

    @Override
    public void onNext(List<MenuVo> menus) {
        WLog.debug(TAG, "load common menu success");
        this.menus.addAll(menus);
    }
}
