/*
 * Records JavaScript errors that the page reports. It reads msg and url, logs them at debug level,
 * and records them through WLog as a "JSError" under "Webview". No reply goes back to the page.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

public class JsErrorMonitorFeature extends BaseFeature {

    private Feature feature = Feature.JS_ERROR_MONITOR;

    public JsErrorMonitorFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        String msg = callFunc.getStringParam("msg");
        String url = callFunc.getStringParam("url");
        callFunc.getStringParam("l");
        WLog.debug("FeatureJSErrorMonitor", "receive jserror,url=" + url + "msg=" + msg);
        WLog.recordError("Webview", "JSError", "url=" + url + ",msg=" + msg, null, 0);
    }
}
