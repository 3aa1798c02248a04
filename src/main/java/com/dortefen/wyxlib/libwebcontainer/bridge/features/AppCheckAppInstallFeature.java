/*
 * Checks whether an app is installed, on behalf of the page. execute copies the page's pkgName
 * parameter into a Bundle and hands it to checkAppInstalled, along with the request serial and
 * this object as the callback. deliverResult then sends the returned result code back under that
 * serial.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class AppCheckAppInstallFeature extends BaseFeature implements JsCallback {

    private String tag = "FeatureAppCheckAppInstall";

    private Feature feature = Feature.APP_CHECK_APP_INSTALL;

    public AppCheckAppInstallFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String pkgName = callFunc.getStringParam("pkgName");
        Bundle params = new Bundle();
        params.putString("pkgName", pkgName);
        webView.checkAppInstalled(callFunc.getReqSn(), params, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        String result = resultBundle.getString("result");
        try {
            // org.json's put removes a key whose value is null, so null msg and data leave both
            // keys out. The reply then carries only "result", for example {"result":"0"}.
            JSONObject nativeCallWebResult = buildResult(result, null, null);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(),
                    nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            sendError(feature, responseSn);
            Log.e(tag, "native handle callback error", e);
        }
    }
}
