/*
 * Callbacks that login services use to drive the screen: loading and button states, keyboard,
 * captcha display, errors and final success.
 */
package com.dortefen.weiyingxiao.login.view;

public interface LoginView {

    void showLoginSuccess();

    void showTooManyFailures();

    void showError(String msg);

    void showValidCodeError();

    void showValidCode(String url);

    void dismissDialog();

    void setButtonsEnabled(boolean enabled);

    void hideKeyboard();

    void hideProgress();

    void hideEmptyView();

    void showProgress();

    void showEmptyView();
}
