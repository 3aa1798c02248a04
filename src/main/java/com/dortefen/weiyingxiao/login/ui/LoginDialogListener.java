/*
 * Connects the captcha dialog's buttons to LoginActivity. Refresh asks WubaLoginService for a new
 * captcha, confirm closes the dialog and retries the password login with the entered code, and
 * close just dismisses the dialog. Both confirm and close clear activity.dialog, so the next
 * showValidCode builds a new dialog.
 */
package com.dortefen.weiyingxiao.login.ui;

import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogListener;
import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogModule;

class LoginDialogListener implements VerifyCodeDialogListener {
    final LoginActivity activity;

    LoginDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }


    @Override
    public void onRefresh() {
        activity.loginService.refreshValidCode();

    }


    @Override
    public void onConfirm(VerifyCodeDialogModule module) {
        activity.dialog.close();
        activity.dialog = null;
        activity.loginService.loginWithAccount(activity.accountInput.getText().toString(),
                activity.passwordInput.getText().toString(),
                module.getInputText());
    }


    @Override
    public void onClose() {
        if (activity.dialog != null) {
            activity.dialog.close();
        }
        activity.dialog = null;
    }

}
