package com.dortefen.weiyingxiao.login.view;

/**
 * Login screen contract plus a hint shown for captcha entry.
 */
public interface ValidCodeLoginView extends LoginView {
    void showCaptchaHint();
}
