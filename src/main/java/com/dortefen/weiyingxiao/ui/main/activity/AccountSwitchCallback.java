/*
 * Listener for the account-switch confirmation dialog: choosing option index 1 logs a trace event
 * and asks the activity's presenter to switch account, and any other index does nothing.
 */
package com.dortefen.weiyingxiao.ui.main.activity;

import com.dortefen.weiyingxiao.login.ui.dialog.DialogOptionListener;
import com.dortefen.wyxlib.libcommon.log.WLog;

class AccountSwitchCallback implements DialogOptionListener {
    final MainActivity activity;
    AccountSwitchCallback(final MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onOptionSelected(int index) {
        if (index == 1) {
            WLog.trace("MainActivity", "changeacount", "", "");
            activity.mainPresenter.switchAccount();
        }
    }
}
