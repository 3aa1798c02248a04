/*
 * Rx result handler that maps a CaptureResult's status to a result code and delivers the Bundle to
 * the page's callbackId through the JsCallback: OK is "0", no storage is "2", empty view is "3",
 * and anything else is "1".
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.CaptureResult;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;

import rx.functions.Action1;

class WebCaptureResultAction implements Action1 {
    
    final WYXWebView webView;
    final JsCallback bridge;
    final String callbackId;
    
    WebCaptureResultAction(WYXWebView webView, JsCallback jsCallback, String callbackId) {
        this.webView = webView;
        this.bridge = jsCallback;
        this.callbackId = callbackId;
    }
    
    public void handleResult(CaptureResult result) {
        Bundle retBundle = new Bundle();
        int status = result.getStatus();
        
        if (status == CaptureResult.STATUS_OK) {
            // Unlike AppCaptureResultAction, success sends only the file's absolute path and name,
            // with no Base64 contents.
            retBundle.putString("result", "0");
            retBundle.putString("filePath", result.getFile().getAbsolutePath());
            retBundle.putString("fileName", result.getFile().getName());
        } else if (status == CaptureResult.STATUS_EMPTY_VIEW) {
            retBundle.putString("result", "3");
            
        } else if (status == CaptureResult.STATUS_NO_STORAGE) {
            retBundle.putString("result", "2");
        } else {
            retBundle.putString("result", "1");
        }
        
        bridge.deliverResult(callbackId, retBundle);
    }
    
    @Override
    public void call(Object o) {
        // The cast expects the stream to emit CaptureResult objects.
        handleResult((CaptureResult) o);
    }
}
