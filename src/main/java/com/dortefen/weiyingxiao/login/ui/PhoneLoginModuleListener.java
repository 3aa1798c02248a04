/*
 * Connects the captcha dialog to PhoneLoginActivity. Tapping the image asks loginService for a new
 * captcha. Confirming closes the dialog and requests an SMS code with the phone number and the
 * typed captcha. Closing clears the activity's dialog field.
 */
package com.dortefen.weiyingxiao.login.ui;

import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogListener;
import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogModule;

class PhoneLoginModuleListener implements VerifyCodeDialogListener {
    final PhoneLoginActivity phoneLoginActivity;
    PhoneLoginModuleListener(PhoneLoginActivity phoneLoginActivity) {
        super();
        this.phoneLoginActivity = phoneLoginActivity;
    }
    @Override
    public void onRefresh() {
        phoneLoginActivity.loginService.refreshValidCode();
    }
    @Override
    public void onConfirm(VerifyCodeDialogModule module) {
        phoneLoginActivity.dialog.close();
        phoneLoginActivity.loginService.sendSmsCode(phoneLoginActivity.phoneInput.getText().toString(), module.getInputText());
    }
    @Override
    public void onClose() {
        {
            // The dialog field may already be null. It is set to null afterwards in every case.
            if (phoneLoginActivity.dialog != null) {
                phoneLoginActivity.dialog.close();
            }
            phoneLoginActivity.dialog = null;
        }
    }
}
