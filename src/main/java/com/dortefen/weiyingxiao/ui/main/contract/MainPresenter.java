package com.dortefen.weiyingxiao.ui.main.contract;

import android.content.Intent;

import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;

/**
 * @Filename MainPresenter
 * @Description 主页代理
 */
public interface MainPresenter extends ActivityPresenter<MainView> {

    /**
     * MainActivity calls this only after option 1 of the confirm dialog.
     */
    void switchAccount();

    void onTabSelected(int position);

    void handleNewIntent(Intent intent);

    void checkUpdate();

    /**
     * MainActivity calls this before checkUpdate on every resume.
     */
    void onHostResume();

    void selectMineTab();
}
