/*
 * Shows a text input dialog when the web page asks for one, then sends the entered text back to
 * the page. execute reads title, label, okText and cancelText from the request and asks the web
 * view to show the dialog, passing along the request serial and this object as the JsCallback.
 * When the dialog answers, deliverResult wraps the input text in a JSON result that carries the
 * same serial and hands it to the bridge. If building or sending that result fails, it reports an
 * error for that serial instead.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class UiShowInputFeature extends BaseFeature implements JsCallback {
    private Feature feature = Feature.UI_SHOW_INPUT;

    public UiShowInputFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo webCallNativeInfo) {
        String title = webCallNativeInfo.getStringParam("title");
        String label = webCallNativeInfo.getStringParam("label");
        String okText = webCallNativeInfo.getStringParam("okText");
        String cancelText = webCallNativeInfo.getStringParam("cancelText");

        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("label", label);
        params.putString("okText", okText);
        params.putString("cancelText", cancelText);

        // The request serial travels with the dialog so that the answer arriving in deliverResult
        // can be matched to this request.
        webView.showInputDialog(webCallNativeInfo.getReqSn(), title, label, okText, cancelText, this);
    }

    @Override
    public void deliverResult(String reqSN, Bundle data) {
        // Reads the keys "result" and "inputText", which are the same keys the hosts' callback
        // methods put into their bundles; a key that is missing yields null.
        String result = data.getString("result");
        String inputText = data.getString("inputText");

        try {
            JSONObject callbackObj = new JSONObject();
            callbackObj.put("inputText", inputText);
            JSONObject json = buildResult(result, "", callbackObj);
            NativeCallWebInfo info = new NativeCallWebInfo(feature.getValue(), json, reqSN);
            bridge.callNative(info);
        } catch (Exception e) {
            Log.e("FeatureUIShowInput", "native call back error", e);
            sendError(feature, reqSN);
        }
    }
}
