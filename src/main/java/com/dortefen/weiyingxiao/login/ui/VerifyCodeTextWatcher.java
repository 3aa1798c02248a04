/*
 * Gates the login button on the verification code field. Exactly six digits, with a phone field of
 * 1 followed by ten digits, enables it. Any other code disables it.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher {
    final PhoneLoginActivity phoneLoginActivity;

    VerifyCodeTextWatcher(PhoneLoginActivity phoneLoginActivity) {
        super();
        this.phoneLoginActivity = phoneLoginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if(charSequence.toString().matches("[0-9]{6}")){
            // Unlike PhoneNumberTextWatcher, the phone text is not trimmed here, so surrounding
            // spaces keep the button disabled.
            if(phoneLoginActivity.phoneInput.getText().toString().matches("^1[0-9]{10}")){
                phoneLoginActivity.loginButton.setEnabled(true);
            }
        }else{
            phoneLoginActivity.loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
