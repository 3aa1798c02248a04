/*
 * Operations a WYXWebView asks of the screen that hosts it; WebViewActivity and WebViewFragment
 * implement it, and the fragment only logs the ones it does not support. Methods that take reqSN
 * carry the page's request serial so the host can answer later through the web view's
 * handleNativeCallback.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

public interface WebViewHost {

    void updateProgress(int progress);

    void startActivityForResult2(Intent intent, int requestCode);

    /**
     * needResult decides whether the opened page is started for a result that can later answer
     * reqSN.
     */
    void openPage(String reqSN, Bundle params, boolean needResult);

    void share(String reqSN, ShareInfo shareInfo);

    void showInputDialog(String reqSN, String title, String label, String okText, String cancelText);

    void setOrientation(int screenOrientation);

    void requestLocation(String reqSN);

    void showToast2(String s);

    void setPageTitle(String title);

    Activity getHostActivity();

    void openNativeView(String nativeView);

    void setResultValue(String value);

    void openWebPage(String url);

    void showProgress();

    void showPageTitle(String title);

    void showDialPrompt(String phone);

    void cancelFullScreen();

    void showShare();

    void finishHost();

    void hideProgress();

    void enterFullScreen();
}
