/*
 * Settings fragment view contract with a single call that loads a URL.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

/**
 * @Filename SettingsView
 * @Description 设置view
 */
public interface SettingsView extends FragmentView{

    void loadUrl(String url);
}
