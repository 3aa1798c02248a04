/*
 * Captures the whole activity screen for the page, then returns the capture as a file path, a
 * Base64 copy and a file name. execute starts captureActivity with the request serial and an empty
 * Bundle, with this object as the callback. deliverResult packs the Bundle fields into the
 * standard reply under the same serial.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class AppPhoneScreenFeature extends BaseFeature implements JsCallback {

    private String tag = "FeatureAppPhoneScreen";

    private Feature feature = Feature.APP_PHONE_SCREEN;

    public AppPhoneScreenFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        Bundle params = new Bundle();
        webView.captureActivity(callFunc.getReqSn(), params, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        try {
            String result = resultBundle.getString("result");
            String filePath = resultBundle.getString("filePath");
            String fileBase64 = resultBundle.getString("fileBase64");
            String fileName = resultBundle.getString("fileName");

            // A key missing from the Bundle comes back null from getString, and put then drops it.
            // The page therefore sees only the fields the capture supplied.
            JSONObject obj = new JSONObject();
            obj.put("filePath", filePath);
            obj.put("fileBase64", fileBase64);
            obj.put("fileName", fileName);

            JSONObject nativeCallWebResult = buildResult(result, "", obj);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(),
                    nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            // Nothing is logged here; the page just gets the default error reply for this serial.
            sendError(feature, responseSn);
        }
    }
}
