package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

/**
 * @Filename LoginView
 * @Description 登录view
 */
public interface LoginView extends FragmentView {

    /**
     * LoginPresenter is declared with this interface as its view type.
     */
    void showLoading();

    void onLoginSuccess(String account, String token);

    void onLoginFailed(String code, String msg);
}
