/*
 * Login fragment view contract: hide the tabs, or set each of two tabs' title and URL.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

/**
 * @Filename LoginView
 * @Description 登录view
 */
public interface LoginView extends FragmentView {

    void hideTabs();

    void showFirstTab(String title, String url);

    void showSecondTab(String title, String url);
}
