/*
 * Reports a dialog choice. AuthorizeDialogModule sends 1 for positive and 2 for negative.
 */
package com.dortefen.weiyingxiao.login.ui.dialog;

public interface DialogOptionListener {
    void onOptionSelected(int option);
}
