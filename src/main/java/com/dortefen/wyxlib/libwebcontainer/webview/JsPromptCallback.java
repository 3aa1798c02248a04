/*
 * Passes the result of an input dialog back to the page's JavaScript prompt: confirm hands the
 * typed text to the pending JsPromptResult, and cancel cancels it.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.webkit.JsPromptResult;

import com.dortefen.wyxlib.libcommon.dialog.InputDialogListener;

class JsPromptCallback implements InputDialogListener {
    
    final WYXChromeClient chromeClient;
    final JsPromptResult result;
    
    JsPromptCallback(WYXChromeClient chromeClient, JsPromptResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    
    @Override
    public void onCancel() {
        result.cancel();
    }
    
    @Override
    public void onConfirm(String text) {
        result.confirm(text);
    }
}
