package com.dortefen.weiyingxiao.ui.main.fragment;

import com.dortefen.weiyingxiao.login.ui.dialog.DialogOptionListener;
import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;

/**
 * Closes the download confirm dialog on every option; only option 1 also checks the network and
 * downloads.
 */
class MineExitDialogListener implements DialogOptionListener {

    final MineFragment mineFragment;

    MineExitDialogListener(MineFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onOptionSelected(int option) {
        // Any other option value just closes the dialog.
        if (option == 1) {
            ((MenuPresenter) mineFragment.presenter).checkNetworkAndDownload();
        }
        mineFragment.downloadConfirmDialog.close();
    }
}
