/*
 * Callbacks that VerifyCodeDialogModule fires on an image tap, a confirm click and a dialog end.
 */
package com.dortefen.weiyingxiao.login.ui.dialog;

public interface VerifyCodeDialogListener {
    void onRefresh();
    void onConfirm(VerifyCodeDialogModule module);
    void onClose();
}
