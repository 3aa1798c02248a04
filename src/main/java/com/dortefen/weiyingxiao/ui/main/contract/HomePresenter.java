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
    void loadContent();

    void refreshContent();


    /**
     *
     * 上拉加载
     */
    void loadMore();

    /**
     * 分享并记录
     * @param info
     */
    void shareAndRecord(ShareInfo info);

    /**
     * 分享
     * @param info
     */
    void share2(ShareInfo info);
}
