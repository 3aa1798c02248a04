/*
 * Operations the page presenter calls on its screen: loading URLs, sending lifecycle events and
 * request callbacks to the web page, asking for location permission, returning a result, and
 * checking for share or close listeners.
 */
package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.ActivityView;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;

import org.json.JSONObject;

/**
 * View层的方法合约
 */
public interface PageView extends ActivityView {
    /**
     * 跟原生Activity的setResult相同，为了不重写Activity的方法
     */
    void setResult2( int resultCode, Intent data);
    void sendEvent(WebViewEvent event, JSONObject params);
    void loadUrl(String url);
    void callbackWeb(String reqSN, Bundle params);
    boolean hasShareListener();
    void requestLocationPermission();
    boolean hasCloseListener();
}
