/*
 * Callback for the dev-tool flag fetch: it stores the flag on the presenter, then starts loading
 * both menu lists.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import rx.functions.Action1;

class MineRefreshAction implements Action1<Boolean> {
    private final MinePresenter presenter;

    MineRefreshAction(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean devToolEnabled) {
        presenter.devToolEnabled = devToolEnabled;
        presenter.loadMenus();
    }
}
