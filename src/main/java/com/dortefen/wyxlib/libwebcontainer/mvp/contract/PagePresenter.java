package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;

/**
 * Presenter层的方法合约
 */
public interface PagePresenter extends ActivityPresenter<PageView> {

}
