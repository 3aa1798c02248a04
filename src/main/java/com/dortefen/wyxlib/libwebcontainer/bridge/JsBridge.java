package com.dortefen.wyxlib.libwebcontainer.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.AppBrowserScreenFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.AppCheckAppInstallFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.AppPhoneScreenFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.BridgeFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.DeviceLocationFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.DeviceNetworkFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.DisableSwipeRefreshFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.EnableSwipeRefreshFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.EndSwipeRefreshFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.JsErrorMonitorFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.JumpCloseFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.JumpNativeFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.JumpSetViewResultFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.JumpWebFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.ListenFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.RemoveListenFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.SetTitleFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.ShareLocalImageFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.ShareWebPageFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.UiShowInputFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.UiShowShareFeature;
import com.dortefen.wyxlib.libwebcontainer.bridge.features.UiToastFeature;
import com.dortefen.wyxlib.libwebcontainer.webview.WebViewActions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class JsBridge {

    /**
     * Target of every javascript: URL this bridge builds; getWebView hands out the same object.
     */
    private WebViewActions webView;
    /**
     * Handlers keyed by BridgeFeature.getName(). handleUrl finds a feature only if that name
     * equals the URL's host, or equals host/method when the URL has a path.
     */
    private Map<String, BridgeFeature> features;

    public JsBridge(WebViewActions webView) {
        this.webView = webView;
        // A ConcurrentHashMap rejects null keys, so a feature whose getName() returned null would
        // make the constructor throw.
        this.features = new ConcurrentHashMap<String, BridgeFeature>();

        // init features
        BridgeFeature shareWebPageFeature = new ShareWebPageFeature(this);
        BridgeFeature shareLocalImageFeature = new ShareLocalImageFeature(this);

        BridgeFeature deviceLocationFeature = new DeviceLocationFeature(this);
        BridgeFeature deviceNetworkFeature = new DeviceNetworkFeature(this);

        BridgeFeature appBrowserScreenFeature = new AppBrowserScreenFeature(this);
        BridgeFeature appPhoneScreenFeature = new AppPhoneScreenFeature(this);
        BridgeFeature appCheckAppInstallFeature = new AppCheckAppInstallFeature(this);

        BridgeFeature uiToastFeature = new UiToastFeature(this);
        BridgeFeature uiShowInputFeature = new UiShowInputFeature(this);

        // ui
        BridgeFeature setTitle = new SetTitleFeature(this);
        BridgeFeature showShare = new UiShowShareFeature(this);
        BridgeFeature enableSwipeRefreshFeature = new EnableSwipeRefreshFeature(this);
        BridgeFeature disableSwipeRefreshFeature = new DisableSwipeRefreshFeature(this);
        BridgeFeature endSwipeRefreshFeature = new EndSwipeRefreshFeature(this);

        BridgeFeature jumpCloseFeature = new JumpCloseFeature(this);
        BridgeFeature jumpWebFeature = new JumpWebFeature(this);
        BridgeFeature jumpNativeFeature = new JumpNativeFeature(this);
        BridgeFeature jumpSetViewResultFeature = new JumpSetViewResultFeature(this);

        BridgeFeature listenFeature = new ListenFeature(this);
        BridgeFeature removeListenFeature = new RemoveListenFeature(this);

        BridgeFeature jsErrorMonitor = new JsErrorMonitorFeature(this);

        // register feature to bridge
        features.put(shareWebPageFeature.getName(), shareWebPageFeature);
        // Registration order has no effect on lookup. If two features report the same name, the
        // later put replaces the earlier one.
        features.put(shareLocalImageFeature.getName(), shareLocalImageFeature);

        features.put(deviceLocationFeature.getName(), deviceLocationFeature);
        features.put(deviceNetworkFeature.getName(), deviceNetworkFeature);

        features.put(appBrowserScreenFeature.getName(), appBrowserScreenFeature);
        features.put(appPhoneScreenFeature.getName(), appPhoneScreenFeature);
        features.put(appCheckAppInstallFeature.getName(), appCheckAppInstallFeature);

        features.put(uiToastFeature.getName(), uiToastFeature);
        features.put(uiShowInputFeature.getName(), uiShowInputFeature);

        features.put(jumpCloseFeature.getName(), jumpCloseFeature);
        features.put(jumpWebFeature.getName(), jumpWebFeature);
        features.put(jumpNativeFeature.getName(), jumpNativeFeature);
        features.put(jumpSetViewResultFeature.getName(), jumpSetViewResultFeature);

        features.put(listenFeature.getName(), listenFeature);
        features.put(removeListenFeature.getName(), removeListenFeature);

        features.put(setTitle.getName(), setTitle);
        features.put(showShare.getName(), showShare);

        features.put(jsErrorMonitor.getName(), jsErrorMonitor);

        features.put(enableSwipeRefreshFeature.getName(), enableSwipeRefreshFeature);
        features.put(disableSwipeRefreshFeature.getName(), disableSwipeRefreshFeature);
        features.put(endSwipeRefreshFeature.getName(), endSwipeRefreshFeature);
    }

    public WebViewActions getWebView() {
        return webView;
    }

    public void notifyWeb(WebViewEvent event, JSONObject param) {
        // Produces javascript:WubawyxApp.notifyWeb('<event name>','<json>'). Backslashes are
        // doubled before quotes are escaped. In the other order, the backslash added before each
        // quote would itself be doubled, and the quote would end the string. For example
        // {"s":"it's"} becomes {"s":"it\'s"}. A null param gives an empty second argument ''.
        StringBuilder strBuilder = new StringBuilder("javascript:WubawyxApp.notifyWeb('");
        // escape the JSON text for a single-quoted JS string literal
        strBuilder.append(event.getEventName()).append("',").append("'")
                .append(param != null ? param.toString().replace("\\", "\\\\").replace("'", "\\'") : "")
                .append("')");
        webView.openUrl(strBuilder.toString());
    }

    /**
     * Does nothing for null; otherwise it loads the invokeWeb call string built by
     * NativeCallWebInfo.
     */
    public void callNative(NativeCallWebInfo webInfo) {
        if (webInfo != null) {
            webView.loadUrl(webInfo.toCallString());
        }
    }

    /**
     * Each rejection below only logs under the WYXJSBridge tag and returns, so a URL that fails
     * these checks never reaches a handler.
     */
    public void handleUrl(String url) {
        Uri uri = Uri.parse(url);

        if (!"wubawyxapp".equals(uri.getScheme())) {
            Log.e("WYXJSBridge", "schema is not for app,url=" + url);
            return;
        }

        String feature = uri.getHost();
        if (TextUtils.isEmpty(feature)) {
            Log.e("WYXJSBridge", "no feature in url,url=" + url);
            return;
        }

        String methodName = "";
        if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
            methodName = uri.getPathSegments().get(0);
        }

        BridgeFeature handler;
        if (TextUtils.isEmpty(methodName)) {
            handler = features.get(feature);
        } else {
            handler = features.get(feature + "/" + methodName);
        }

        if (handler == null) {
            Log.e("WYXJSBridge", "feature not found,url=" + url);
            return;
        }

        // A missing req_sn is logged but not fatal: the call still runs, and the handler sees that
        // null or empty value from getReqSn().
        String reqSn = uri.getQueryParameter("req_sn");
        if (TextUtils.isEmpty(reqSn)) {
            Log.e("WYXJSBridge", "req_sn is null,url=" + url);
        }

        // Only the host is passed as the feature name, not host/method. The handler reads its
        // arguments from the URI's value parameter through this object.
        WebCallNativeInfo webCallNativeInfo = new WebCallNativeInfo(feature, reqSn, uri);

        // Any exception thrown by the handler is logged and swallowed, so it does not propagate
        // out of handleUrl.
        try {
            handler.execute(webCallNativeInfo);
        } catch (Exception e) {
            Log.e("WYXJSBridge", "web call native error", e);
        }
    }

}
