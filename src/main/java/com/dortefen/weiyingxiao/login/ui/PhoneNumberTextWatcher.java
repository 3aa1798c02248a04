/*
 * Enables or disables the send-code and login buttons as the phone number changes. A valid number,
 * after trimming, is a 1 followed by exactly ten digits, 11 digits in all.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberTextWatcher implements TextWatcher {
    final PhoneLoginActivity phoneLoginActivity;

    PhoneNumberTextWatcher(PhoneLoginActivity phoneLoginActivity) {
        super();
        this.phoneLoginActivity = phoneLoginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(text.toString().trim().matches("^1[0-9]{10}")){
            // While a countdown runs, codeSent is true and the send button stays disabled.
            if(!phoneLoginActivity.codeSent){
                phoneLoginActivity.sendCodeButton.setEnabled(true);
            }
            // Login also needs a six-digit code already entered. Otherwise the login button keeps
            // its current state.
            if(phoneLoginActivity.codeInput.getText().toString().matches("[0-9]{6}")){
                phoneLoginActivity.loginButton.setEnabled(true);
            }
        }else{
            phoneLoginActivity.sendCodeButton.setEnabled(false);
            phoneLoginActivity.loginButton.setEnabled(false);
        }
    }
}
