/*
 * Passes the answer from a confirm dialog back to the page's JavaScript confirm: OK confirms the
 * pending JsResult and cancel cancels it.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.webkit.JsResult;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmListener;

class JsConfirmCallback implements ConfirmListener {
    
    final WYXChromeClient chromeClient;
    final JsResult result;
    
    JsConfirmCallback(WYXChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }
    
    @Override
    public void onOk() {
        result.confirm();
    }
    
    @Override
    public void onCancel() {
        result.cancel();
    }
}
