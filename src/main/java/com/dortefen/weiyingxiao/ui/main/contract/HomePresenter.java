package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * @Filename HomePresenter
 * @Description 主页代理类
 */
public interface HomePresenter extends FragmentPresenter<MainPresenter, HomeView> {

    /**
     * Bound to MainPresenter and HomeView through the type arguments of FragmentPresenter.
     */
    void loadNextPage();

    void openMineTab();


    /**
     *
     * 全部刷新
     */
    void refreshAll();

    /**
     * 分享并记录
     * @param info
     */
    void shareAndRecord(ShareInfo info);

    /**
     * 分享
     * @param info
     */
    void reportShare(ShareInfo info);
}
