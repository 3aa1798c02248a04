/*
 * Shares a web page at the page's request. execute turns the shareTo names into int destination
 * codes and reads title, desc, url, icon and panelTitle. It builds a ShareInfo with
 * WeiyingShareInfoBuilder and hands it to webView.share, with the request serial and this object
 * as the callback. deliverResult sends the share's result code back under the same serial.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.entity.WeiyingShareInfoBuilder;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebPageFeature extends BaseFeature implements JsCallback {

    private String tag = "FeatureShareWebPage";
    private Feature feature = Feature.SHARE_WEBPAGE;

    public ShareWebPageFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) throws JSONException {
        Log.d(tag, callFunc.toString());
        JSONArray array = callFunc.getArrayParam("shareTo");
        int[] shareTo = null;
        // A null or empty array leaves shareTo null. Otherwise names map by position:
        // ["wx_timeline","qzone"] gives {2,4}, and any unknown name leaves its slot at 0.
        if (array != null && array.length() > 0) {
            shareTo = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String dir = array.getString(i);
                if ("wx_single".equals(dir)) {
                    shareTo[i] = 1;
                } else if ("wx_timeline".equals(dir)) {
                    shareTo[i] = 2;
                } else if ("qq".equals(dir)) {
                    shareTo[i] = 3;
                } else if ("qzone".equals(dir)) {
                    shareTo[i] = 4;
                }
            }
        }
        String title = callFunc.getStringParam("title");
        String desc = callFunc.getStringParam("desc");
        String url = callFunc.getStringParam("url");
        String icon = callFunc.getStringParam("icon");
        String panelTitle = callFunc.getStringParam("panelTitle");

        // panelTitle is stored as the extra field. Title, url, icon and desc are set exactly as
        // read, even when null.
        ShareInfo shareInfo = new WeiyingShareInfoBuilder().setTitle(title).setUrl(url).setIcon(icon).setDesc(desc).setExtra(panelTitle).setDestinations(shareTo).build();

        webView.share(callFunc.getReqSn(), shareInfo, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        try {
            String result = resultBundle.getString("result");
            JSONObject nativeCallWebResult = buildResult(result, "", null);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(Feature.SHARE_WEBPAGE.getValue(), nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            // A failure here is only logged, so the page receives no reply for this serial.
            Log.e(tag, "share native handle callback error", e);
        }
    }
}
