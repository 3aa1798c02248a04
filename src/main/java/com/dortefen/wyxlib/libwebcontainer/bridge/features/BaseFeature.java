/*
 * Shared base for the bridge features. It keeps the bridge and its web view, and builds the JSON
 * reply that a feature sends back through bridge.callNative. Success replies come from
 * buildResult; failure replies come from sendError, with result "1".
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.webview.WebViewActions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * native响应请求基类
 */

public abstract class BaseFeature implements BridgeFeature {

    protected JsBridge bridge;
    protected WebViewActions webView;

    public BaseFeature(JsBridge bridge) {
        this.bridge = bridge;
        // The web view is read from the bridge once, here. Each subclass therefore works with the
        // web view the bridge held when the feature was created.
        this.webView = bridge.getWebView();
    }

    /**
     * With org.json a null value removes the key. For example, buildResult("0", null, null) yields
     * just {"result":"0"}.
     */
    protected JSONObject buildResult(String result, String msg, JSONObject data)
            throws JSONException {
        JSONObject returnResult = new JSONObject();
        returnResult.put("result", result);
        returnResult.put("msg", msg);
        returnResult.put("data", data);
        return returnResult;
    }

    protected void sendError(Feature feature, String resSn) {
        sendError(feature, resSn, "native出错");
    }

    /**
     * The reply is still sent even if a put fails. In that case it carries whatever keys were
     * already set, under the same resSn.
     */
    protected void sendError(Feature feature, String resSn, String errorMsg) {
        JSONObject nativeCallWebResult = new JSONObject();
        try {
            nativeCallWebResult.put("result", "1");
            nativeCallWebResult.put("msg", errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(), nativeCallWebResult, resSn);
        bridge.callNative(nativeCallWebInfo);
    }
}
