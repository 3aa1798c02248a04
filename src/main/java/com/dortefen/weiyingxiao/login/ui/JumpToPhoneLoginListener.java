/*
 * Handles the choice made in a dialog opened from LoginActivity. Option 1 closes the dialog and
 * starts PhoneLoginActivity for a result with request code 1. Any other option is only logged.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.content.Intent;

import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.login.ui.dialog.DialogOptionListener;
import com.dortefen.wyxlib.libcommon.log.WLog;

class JumpToPhoneLoginListener implements DialogOptionListener {
    final LoginActivity loginActivity;
    final DialogFragment dialogFragment;

    JumpToPhoneLoginListener(LoginActivity loginActivity, DialogFragment dialogFragment) {
        super();
        this.loginActivity = loginActivity;
        this.dialogFragment = dialogFragment;
    }
    @Override
    public void onOptionSelected(int option) {
        WLog.info("LoginActivity","showJumpToPhoneLoginDialog code = " + option);
        // AuthorizeDialogModule reports 1 for its positive button and 2 for its negative one.
        if(option == 1){
            dialogFragment.close();
            Intent phoneLoginIntent = new Intent(loginActivity, PhoneLoginActivity.class);
            loginActivity.startActivityForResult(phoneLoginIntent, 1);
        }
    }
}
