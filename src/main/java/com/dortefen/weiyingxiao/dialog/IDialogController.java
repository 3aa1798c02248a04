/*
 * Closing handle handed to modules. LeftAndRightIMenuModule passes it a Runnable that delivers its
 * result, or null.
 */
package com.dortefen.weiyingxiao.dialog;

public interface IDialogController {
    void close(Runnable runnable);
}
