/*
 * Lists the page-triggered actions a web container exposes, and adds page-address access through
 * UrlHolder.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;

public interface WebViewActions extends UrlHolder {
    void showShare();

    void showToast(Bundle data);

    void addWebViewListener(WebViewEvent listener);

    void loadUrl(String url);

    /**
     * In WYXWebView, reqSn keys the stored jsCallback until the host answers through
     * handleNativeCallback.
     */
    void getDeviceLocation(String reqSn, Bundle data, JsCallback jsCallback);

    void share(String reqSn, ShareInfo shareInfo, JsCallback jsCallback);

    void openNativeView(String reqSn, String nativeView, JsCallback jsCallback);

    void showInputDialog(String reqSn, String title, String label, String okButtonText, String cancelButtonText, JsCallback jsCallback);

    void setRefreshByEvent(boolean byEvent);

    void closePage();

    void openUrl(String url);

    void removeWebViewListener(WebViewEvent listener);

    void captureWebView(String reqSn, Bundle data, JsCallback jsCallback);

    void enableSwipeRefresh();

    void setPageTitle(String title);

    /**
     * Unlike captureWebView, this captures the host activity's whole view.
     */
    void captureActivity(String reqSN, Bundle data, JsCallback jsCallback);

    void disableSwipeRefresh();

    void setViewResult(String resultData);

    void checkAppInstalled(String reqSN, Bundle data, JsCallback jsCallback);

    void endSwipeRefresh();

    /**
     * Data may carry "needResult"; a callback is retained only when it is true.
     */
    void openWebPage(String reqSN, Bundle data, JsCallback jsCallback);
}
