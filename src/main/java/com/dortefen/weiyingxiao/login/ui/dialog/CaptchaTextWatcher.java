/*
 * Keeps the dialog's confirm button enabled only while the captcha field holds at least one
 * character, checked after every edit.
 */
package com.dortefen.weiyingxiao.login.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入后才能点击确定
 */
class CaptchaTextWatcher implements TextWatcher {
    final VerifyCodeDialogModule module;

    CaptchaTextWatcher(VerifyCodeDialogModule module) {
        this.module = module;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field back to empty disables the button again.
        module.confirmButton.setEnabled(s.length() > 0);
    }
}
