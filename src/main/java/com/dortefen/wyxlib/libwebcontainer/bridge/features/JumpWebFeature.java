/*
 * Opens a new in-app web page. execute reads url, title, the share fields and needResult, and
 * answers an empty url with an error reply. It completes a protocol-relative url from the current
 * page's scheme. It then passes every value in a Bundle to openWebPage, with the request serial
 * and this object as the callback. deliverResult sends the opened page's returned value back as
 * resultData, always with result "0".
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class JumpWebFeature extends BaseFeature implements JsCallback {

    private Feature feature = Feature.JUMP_WEB;

    public JumpWebFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        boolean needResult = false;
        String url = null;
        String title = null;
        String shareTitle = null;
        String shareUrl = null;
        String shareIcon = null;
        String shareDesc = null;
        boolean showShare = false;
        // The parameters are read in order inside one try. If one read throws, that value and
        // every later one keep the defaults above, null or false.
        try {
            url = callFunc.getStringParam("url");
            title = callFunc.getStringParam("title");
            showShare = Boolean.parseBoolean(callFunc.getStringParam("showShare"));
            shareTitle = callFunc.getStringParam("shareTitle");
            shareUrl = callFunc.getStringParam("shareUrl");
            shareIcon = callFunc.getStringParam("shareIcon");
            shareDesc = callFunc.getStringParam("shareDesc");
            needResult = Boolean.parseBoolean(callFunc.getStringParam("needResult"));
        } catch (Exception e) {
            Log.e("FeatureJumpWeb", "parse needResult error");
        }

        // This check catches both a null and an empty url, and answers with the default error
        // message.
        if (TextUtils.isEmpty(url)) {
            sendError(feature, callFunc.getReqSn());
            return;
        }

        // protocol-relative url: reuse the scheme of the current page
        if (url.startsWith("//")) {
            String currentUrl = webView.getUrl();
            if (currentUrl.startsWith("https")) {
                url = "https:" + url;
            } else {
                url = "http:" + url;
            }
        }

        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("title", title);
        params.putBoolean("showShare", showShare);
        params.putString("shareTitle", shareTitle);
        params.putString("shareUrl", shareUrl);
        params.putString("shareIcon", shareIcon);
        params.putString("shareDesc", shareDesc);
        params.putBoolean("needResult", needResult);

        webView.openWebPage(callFunc.getReqSn(), params, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        // If the returned Bundle has no "intent_result_value", getString gives null, and
        // resultData is then left out of the reply.
        String resultValue = resultBundle.getString("intent_result_value");
        try {
            JSONObject obj = new JSONObject();
            obj.put("resultData", resultValue);

            JSONObject nativeCallWebResult = buildResult("0", "", obj);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(),
                    nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            sendError(feature, responseSn);
        }
    }
}
