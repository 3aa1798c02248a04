/*
 * Adapts WebView browser-chrome callbacks to the hosting WYXWebView and its WebViewHost. Page
 * progress and titles go to the host; fullscreen video switches the host to fullscreen landscape
 * and hands the view to the web view's video handler. JavaScript alert, confirm and prompt calls
 * open app dialogs. File inputs start a system picker through the host with request code 7001.
 * WYXWebView.handleActivityResult routes that code back to onFileChooseResult, which answers the
 * callback kept from onShowFileChooser. The client reads the web view's context and video handler
 * once, at construction, so the web view must create its video handler first.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog;
import com.dortefen.wyxlib.libcommon.dialog.InputDialog;

public class WYXChromeClient extends WebChromeClient {

    /**
     * Callback from onShowFileChooser, kept until the picker result arrives; null means no file
     * request is pending.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback uploadMessage;

    private WYXWebView webView;
    private Context context;
    private CustomViewHandler videoHandler;

    public WYXChromeClient(WYXWebView backedWebView) {
        webView = backedWebView;
        context = webView.getContext();
        // A null handler is tolerated: the fullscreen callbacks then only change the host's state.
        videoHandler = webView.getWebVideoHandler();
    }

    /**
     * Any cancelled or failed pick answers null, so the page sees no file chosen. Exceptions are
     * logged and not rethrown.
     */
    private void handleFileChooseResult(int resultCode, Intent intent) {
        try {
            if (resultCode != Activity.RESULT_OK) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else {
                Uri uri = intent.getData();
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        } catch (Exception e) {
            Log.e("WebViewChromeClient", "handle file choose error");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooseResultAboveL(int resultCode, Intent intent) {
        try {
            if (resultCode != Activity.RESULT_OK) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else {
                // A multi-select result arrives as ClipData with one URI per item; a single pick
                // arrives as the data string.
                Uri[] resultArray = null;
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    resultArray = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        resultArray[i] = item.getUri();
                    }
                }
                // When both are present, the single data URI replaces the clip list. For example,
                // three clip items plus a data string give a one-element array.
                if (dataString != null) {
                    resultArray = new Uri[]{Uri.parse(dataString)};
                }
                uploadMessageAboveL.onReceiveValue(resultArray);
                uploadMessageAboveL = null;
            }
        } catch (Exception e) {
            Log.e("WebViewChromeClient", "handle file choose error");
        }
    }

    public void onFileChooseResult(int resultCode, Intent intent) {
        // With no request pending, a late or unrelated result is ignored.
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleFileChooseResultAboveL(resultCode, intent);
        } else {
            handleFileChooseResult(resultCode, intent);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();

        Log.d("WYXChromeClient", "geo location prompt hide");
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The origin is parsed and only its host is compared. "acme.example" or any subdomain of
        // it, such as "maps.acme.example", gets permission; every other origin is refused. The
        // last argument, false, means the decision is not retained.
        super.onGeolocationPermissionsShowPrompt(origin, callback);

        Log.d("WYXChromeClient", "geo location prompt " + origin);
        try {
            Uri uri = Uri.parse(origin);
            String host = uri.getHost();
            if (host.equals("acme.example") || host.endsWith(".acme.example")) {
                callback.invoke(origin, true, false);
                Log.d("WYXChromeClient", "Acme get web location");
            } else {
                callback.invoke(origin, false, false);
            }
        } catch (Exception e) {
            // An origin with no host makes getHost return null, and the exception from equals
            // lands here without the callback being invoked.
            Log.e("WYXChromeClient", "location prompt error", e);
        }
    }

    @Override
    public void onHideCustomView() {
        Log.d("WYXChromeClient", "web video close fullscreen");
        // Leaving fullscreen always restores portrait, whatever the orientation was before.
        webView.getWebviewHost().cancelFullScreen();
        webView.getWebviewHost().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (videoHandler != null) {
            videoHandler.hideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView the app shows the dialog itself. The page's script stays
        // blocked until JsAlertCallback settles the result from OK or cancel.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(message);
        // Outside touches are disabled so the dialog can only end through its listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new JsAlertCallback(this, result));
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new JsConfirmCallback(this, result));
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The prompt's default value pre-fills the input, and JsPromptCallback settles the result.
        InputDialog inputDialog = new InputDialog(context);
        inputDialog.setText(defaultValue);
        inputDialog.setListener(new JsPromptCallback(this, result));
        inputDialog.show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress goes to both the host's indicator and the swipe-refresh handler through
        // setLoadProgress.
        webView.getWebviewHost().updateProgress(newProgress);
        webView.setLoadProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        webView.getWebviewHost().showPageTitle(title);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        Log.d("WYXChromeClient", "web video fullscreen,orientation=" + requestedOrientation);
        webView.getWebviewHost().enterFullScreen();
        // Landscape is forced regardless of requestedOrientation, which is only logged.
        webView.getWebviewHost().setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (videoHandler != null) {
            videoHandler.showCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.d("WYXChromeClient", "web video fullscreen");
        webView.getWebviewHost().enterFullScreen();
        webView.getWebviewHost().setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (videoHandler != null) {
            videoHandler.showCustomView(view, callback);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Callback used to notify the web page which files were selected.
        // The MIME type of the file associated with the <input> tag is specified in the acceptTypes parameter.
        if (uploadMessageAboveL != null) {
            // A still-pending earlier request is answered with null first, so each WebView
            // callback gets exactly one reply.
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null
                || fileChooserParams.getAcceptTypes().length <= 0
                || TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
            intent.setType("*/*");
        } else {
            // Only the first accept type is passed to the picker. Without any accept types, or with
            // an empty first one, all files are allowed.
            intent.setType(fileChooserParams.getAcceptTypes()[0]);
        }
        // The request code 7001 must match the case in WYXWebView.handleActivityResult, or the
        // result never reaches onFileChooseResult.
        this.webView.getWebviewHost().startActivityForResult2(Intent.createChooser(intent, "选择文件"),
                7001);
        return true;
    }

}
