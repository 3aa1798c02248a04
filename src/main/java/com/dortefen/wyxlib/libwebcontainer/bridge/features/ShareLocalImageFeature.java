/*
 * Shares a local image at the page's request. execute turns the shareTo names into int destination
 * codes and reads title, desc, panelTitle and filePath. It builds a ShareInfo and hands it to
 * webView.share, with the request serial and this object as the callback. deliverResult then sends
 * the share's result code back under the same serial.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.entity.ShareInfoBuilder;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareLocalImageFeature extends BaseFeature implements JsCallback {

    private Feature feature = Feature.SHARE_LOCAL_IMAGE;

    public ShareLocalImageFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) throws JSONException {
        Log.d("FeatureShareWebPage", callFunc.toString());
        JSONArray array = callFunc.getArrayParam("shareTo");
        int[] shareTo = null;
        // A null or empty array leaves shareTo null for the builder. Otherwise each known name
        // maps to a fixed code in its own position: ["qq","wx_single"] gives {3,1}, and any other
        // name leaves its slot at 0.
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
        String panelTitle = callFunc.getStringParam("panelTitle");
        String filePath = callFunc.getStringParam("filePath");

        // filePath is stored as the tag and panelTitle as the extra field of the ShareInfo.
        ShareInfo shareInfo = new ShareInfoBuilder().setDestinations(shareTo).setTitle(title).setDesc(desc).setTag(filePath).setExtra(panelTitle).build();

        webView.share(callFunc.getReqSn(), shareInfo, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        try {
            String result = resultBundle.getString("result");
            JSONObject nativeCallWebResult = buildResult(result, "", null);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(Feature.SHARE_LOCAL_IMAGE.getValue(), nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            // A failure here is only logged, so no reply reaches the page for this serial.
            Log.e("FeatureShareLocalImage", "share native handle callback error", e);
        }
    }
}
