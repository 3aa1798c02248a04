package com.dortefen.weiyingxiao.ui.main.fragment;

import com.dortefen.weiyingxiao.login.ui.dialog.DialogOptionListener;
import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;

/**
 * Closes the mobile data dialog on every option; only option 1 also starts the download.
 */
class MineClearDialogListener implements DialogOptionListener {

    final MineFragment mineFragment;

    MineClearDialogListener(MineFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onOptionSelected(int option) {
        // Any other option value just closes the dialog.
        if (option == 1) {
            ((MenuPresenter) mineFragment.presenter).downloadVideoApp();
        }
        mineFragment.mobileDataDialog.close();
    }
}
