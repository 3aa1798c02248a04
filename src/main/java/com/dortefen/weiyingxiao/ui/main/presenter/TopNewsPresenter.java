/*
 * Loads the top-news page into the view on the first onStart only, so returning to the fragment
 * keeps the page already shown.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.SettingsPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.SettingsView;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;

public class TopNewsPresenter extends BaseFragmentPresenter<MainPresenter, SettingsView> implements SettingsPresenter {
    /**
     * Reset in onDestroy, so a presenter started again after destruction loads the page again.
     */
    private volatile boolean loaded = false;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!loaded) {
            loaded = true;
            view.loadUrl("http://mobile.example/topnews/list");
        }
    }
}
