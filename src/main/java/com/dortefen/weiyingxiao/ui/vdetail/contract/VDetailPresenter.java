package com.dortefen.weiyingxiao.ui.vdetail.contract;

import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;

/**
 * Presenter for the detail screen; shareTab asks the view to share a tab's page.
 */
public interface VDetailPresenter extends ActivityPresenter<VDetailView> {

    void shareTab(int tabIndex);
}
