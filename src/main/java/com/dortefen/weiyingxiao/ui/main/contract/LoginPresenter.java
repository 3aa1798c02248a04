package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * @Filename LoginPresenter
 * @Description 登录代理
 */
public interface LoginPresenter extends FragmentPresenter<MainPresenter, LoginView> {

}
