package com.dortefen.wyxlib.libwebcontainer.webview;

import android.webkit.JsResult;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmListener;

/**
 * Settles an alert's JsResult from its dialog: OK confirms and cancel cancels.
 */
class JsAlertCallback implements ConfirmListener {

    final WYXChromeClient client;
    final JsResult result;

    JsAlertCallback(WYXChromeClient client, JsResult result) {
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
