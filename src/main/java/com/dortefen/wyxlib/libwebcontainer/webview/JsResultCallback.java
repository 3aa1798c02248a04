package com.dortefen.wyxlib.libwebcontainer.webview;

import android.webkit.JsResult;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmListener;

/**
 * Settles a JsResult from the confirm dialog: OK confirms and cancel cancels.
 */
class JsResultCallback implements ConfirmListener {

    final WYXChromeClient client;
    final JsResult result;

    JsResultCallback(WYXChromeClient client, JsResult result) {
        this.client = client;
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
