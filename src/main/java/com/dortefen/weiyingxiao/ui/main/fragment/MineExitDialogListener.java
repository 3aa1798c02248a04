package com.dortefen.weiyingxiao.ui.main.fragment;

import com.dortefen.weiyingxiao.login.ui.dialog.DialogOptionListener;
import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;

/**
 * Closes the logout dialog on every option; only option 1 also refreshes the menus.
 */
class MineExitDialogListener implements DialogOptionListener {

    final MineFragment mineFragment;

    MineExitDialogListener(MineFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onOptionSelected(int i) {
        // Any other option value just closes the dialog.
        if (i == 1) {
            ((MenuPresenter) mineFragment.presenter).refreshMenus();
        }
        mineFragment.logoutDialog.close();
    }
}
