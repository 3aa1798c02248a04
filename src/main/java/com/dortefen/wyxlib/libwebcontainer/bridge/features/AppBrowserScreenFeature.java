/*
 * Asks the web view to capture its own content when the page requests a browser screenshot, and
 * sends the capture back to the page. execute passes the request serial and an empty Bundle to
 * captureWebView, with this object as the callback. The web view later calls deliverResult with
 * that serial. deliverResult wraps result, filePath and fileName into the standard reply and sends
 * it through the bridge.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class AppBrowserScreenFeature extends BaseFeature implements JsCallback {

    private String tag = "FeatureAppBrowserScreen";

    private Feature feature = Feature.APP_BROWSER_SCREEN;

    public AppBrowserScreenFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        Bundle params = new Bundle();
        webView.captureWebView(callFunc.getReqSn(), params, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        try {
            String result = resultBundle.getString("result");
            String filePath = resultBundle.getString("filePath");
            String fileName = resultBundle.getString("fileName");

            JSONObject obj = new JSONObject();
            obj.put("filePath", filePath);
            obj.put("fileName", fileName);

            // The result code is passed on exactly as the capture reported it. msg is an empty
            // string rather than null, so the "msg" key stays in the reply.
            JSONObject nativeCallWebResult = buildResult(result, "", obj);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(),
                    nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            Log.e(tag, "error", e);
            // Any failure while building or sending the reply becomes the generic error reply for
            // the same serial.
            sendError(feature, responseSn);
        }
    }
}
