package com.dortefen.weiyingxiao.login.view;

/**
 * Login screen contract plus the countdown before another SMS code can be asked for.
 */
public interface ValidCodeLoginView extends LoginView {
    void startResendCountdown();
}
