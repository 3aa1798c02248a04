package com.dortefen.weiyingxiao.ui.vdetail.contract;

import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;

/**
 * Presenter for the detail screen; selectTab asks for a tab reload.
 */
public interface VDetailPresenter extends ActivityPresenter<VDetailView> {

    void selectTab(int tabIndex);
}
