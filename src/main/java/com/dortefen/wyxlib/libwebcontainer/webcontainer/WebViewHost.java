package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

/**
 * Contract between WYXWebView and the screen hosting it. WebViewActivity implements every call.
 * WebViewFragment only logs for several, so callers cannot count on an effect.
 */
public interface WebViewHost {

    void updateProgress(int progress);

    void startActivityForResult2(Intent intent, int requestCode);

    void openPage(String action, Bundle params, boolean shouldfinish);

    void share(String text, ShareInfo shareInfo);

    void showInputDialog(String reqSN, String title, String label, String okText, String cancelText);

    void setOrientation(int screenOrientation);

    void closeWebView(String url);

    void showToast2(String s);

    void notifyNotSupported(String unSupportedAction);

    Activity getHostActivity();

    void openNativeView(String url);

    void setResultValue(String url);

    void openWebPage(String url);

    void showProgress();

    void showMessage(String server_unsupported_msg);

    void showDialPrompt(String phone);

    void cancelFullScreen();

    void onLoadError();

    void finishHost();

    void hideProgress();

    void enterFullScreen();
}
