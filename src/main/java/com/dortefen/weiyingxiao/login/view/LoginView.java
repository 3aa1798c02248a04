package com.dortefen.weiyingxiao.login.view;

/**
 * Implemented by the login screen; the login services and their tasks call it to update the UI.
 */
public interface LoginView {

    void showLoginSuccess();

    void showTooManyFailures();

    void showError(String msg);

    void showVerifyCodeInput();

    void showValidCode(String url);

    void dismissDialog();

    void setLoading(boolean isProcessing);

    void hideKeyboard();

    void clearPassword();

    void showRetry();

    void enableLoginButton();

    void showSafetyPrompt();
}
