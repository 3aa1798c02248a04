/*
 * Builds a web container view: a WebView inside a SwipeRefreshLayout, with an error overlay and a
 * fullscreen video container inflated from one layout. Construction configures the settings and
 * wires up the JsBridge, the page client, the event manager, the refresh and video handlers, and
 * the chrome client, in that dependency order. Bridge requests arrive through the
 * NativeCallHandler and WebViewActions methods and are mostly forwarded to a WebViewHost. Requests
 * that expect an asynchronous answer park their JsCallback in pendingCallbacks under the request
 * number, and handleNativeCallback later delivers the answer. setWebviewHost must be called before
 * any host-backed method runs, since webviewHost and activity stay null until then.
 */
package com.dortefen.wyxlib.libwebcontainer.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libwebcontainer.R;
import com.dortefen.wyxlib.libwebcontainer.WebContainerViews;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.WebViewEventManager;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallHandler;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class WYXWebView extends FrameLayout implements View.OnLongClickListener, View.OnClickListener, NativeCallHandler, WebViewActions {

    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout errorContainer;
    private FrameLayout fullscreenContainer;
    private WebViewEventManager eventDispatcher;
    private WebContainerViews containerViews;
    private SwipeRefreshHandler swipeRefreshHandler;
    private TextView errorReloadText;

    private Activity activity;
    private Context context;
    private WebSettings webSettings;
    private JsBridge jsBridge;
    private WebViewHost webviewHost;
    private WYXWebViewClient webViewClient;
    private WYXChromeClient chromeClient;
    private CustomViewHandler videoHandler;
    private boolean openUrlInNewActivity;
    private NativeCallHandler nativeCallHandler;
    /**
     * Maps a request number to the callback awaiting the host's answer. A repeated reqSN replaces
     * the earlier callback, and handleNativeCallback removes each entry on first delivery.
     */
    private Map<String, JsCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private View rootView;

    public WYXWebView(Context context) {
        super(context);
        initWebView(context, null, 0);
    }

    public WYXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context, attrs, 0);
    }

    public WYXWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context, attrs, defStyle);
    }

    @TargetApi(21)//android 5.0
    public WYXWebView(Context context, AttributeSet attrs, int defStyle, int other) {
        super(context, attrs, defStyle, other);
        initWebView(context, attrs, defStyle);
    }

    private void initWebView(Context context, AttributeSet attrs, int defStyle) {
        // In a layout-editor preview nothing is inflated or configured, so every view and helper
        // field stays null.
        if (isInEditMode()) {
            return;
        }

        this.context = context;

        initViews(context, attrs, defStyle);
        initWebSettings(context, attrs, defStyle);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wyxwebview, this);

        fullscreenContainer = (FrameLayout) rootView.findViewById(R.id.container_video_fullscreen);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.container_webview);
        // The WebView is created in code and added to the refresh layout, making it the child that
        // the swipe gesture acts on.
        webView = new WebView(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.addView(webView);

        errorContainer = (RelativeLayout) rootView.findViewById(R.id.container_webview_error);
        errorReloadText = (TextView) rootView.findViewById(R.id.text_webview_error_reload);
        errorReloadText.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings(Context context, AttributeSet attrs, int defStyle) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置webView支持javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAppCacheEnabled(true);// 启用应用缓存
        webSettings.setUseWideViewPort(true); // make the layout fits this webview
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        disableHardwareAcceleration();

        // These JavaScript interface names are removed so pages cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 禁止保存密码
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag: on for debug builds, off for
            // release.
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        setUserAgent(webSettings);
        // Order matters: the event manager needs jsBridge, the container views need the event
        // manager, the video handlers need the container views, and the chrome client reads the
        // video handler.
        jsBridge = new JsBridge(this);
        webViewClient = new WYXWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setOnLongClickListener(this);

        initEventDispatcher();

        containerViews = new WebContainerViews(swipeRefreshLayout, webView, eventDispatcher);
        initVideoHandlers();
        chromeClient = new WYXChromeClient(this);
        webView.setWebChromeClient(chromeClient);
    }

    private void initEventDispatcher() {
        eventDispatcher = new WebViewEventManager(jsBridge);
    }

    private void initVideoHandlers() {
        videoHandler = new FullscreenViewHandler(swipeRefreshLayout, fullscreenContainer);
        swipeRefreshHandler = new SwipeRefreshHandler(containerViews);
    }

    /**
     * Example: MODEL "SM-G900F", MANUFACTURER "samsung" and SDK 18 give true; the same device on
     * SDK 19, or a non-Samsung maker, gives false.
     */
    private boolean needsSoftwareLayer() {
        boolean isSamsungModel = Build.MODEL != null && (Build.MODEL.contains("GT-I") || Build.MODEL.contains("SM-N") || Build.MODEL.contains("SM-G"));
        isSamsungModel = isSamsungModel && Build.MANUFACTURER != null && Build.MANUFACTURER.equals("samsung");
        boolean isApi18 = Build.VERSION.SDK_INT == 18;
        return isSamsungModel && isApi18;
    }

    private void disableHardwareAcceleration() {
        if (needsSoftwareLayer()) {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.e("WYXWebView", "关闭webview硬件加速");
        }
    }

    private void setUserAgent(WebSettings webSettings) {
        // The tag is appended to the default agent with no space before the version. For example,
        // version "2.1.0" yields "... AcmeMarketingApp2.1.0", which pages can match.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AcmeMarketingApp" + AppUtil.getInstance().getAppVersionName(context));
    }

    @Override
    public void showShare() {
        webviewHost.showShare();
    }

    public void setLoadProgress(int progress) {
        swipeRefreshHandler.onProgress(progress);
    }

    @Override
    public void showToast(Bundle data) {
        // data must be non-null; a missing "content" key passes null to the host.
        String content = data.getString("content");
        webviewHost.showToast2(content);
    }

    @Override
    public void addWebViewListener(WebViewEvent listener) {
        Log.d("WYXWebView", "add web listen event," + listener.getEventName());
        eventDispatcher.register(listener);
    }

    public void dispatchWebViewEvent(WebViewEvent event, JSONObject detail) {
        eventDispatcher.notifyEvent(event, detail);
    }

    @Override
    public void loadUrl(String url) {
        loadUrlInternal(url);
    }

    /**
     * Called when the host has an answer. remove() means each reqSN is answered at most once; a
     * second answer, or one for an unknown reqSN, is logged and dropped.
     */
    public void handleNativeCallback(String reqSN, Bundle data) {
        if (TextUtils.isEmpty(reqSN)) {
            Log.e("WYXWebView", "naticeCall callback reqSn is null,reqSn=" + reqSN + ",receiveData=" + data);
            return;
        }

        JsCallback jsCallback = pendingCallbacks.remove(reqSN);
        if (jsCallback == null) {
            Log.d("WYXWebView", "native handle callback is null");
            return;
        }

        jsCallback.deliverResult(reqSN, data);
    }

    @Override
    public void getDeviceLocation(String reqSN, Bundle data, JsCallback jsCallback) {
        // The callback is registered before asking the host, so an answer given during
        // requestLocation still finds it.
        pendingCallbacks.put(reqSN, jsCallback);
        webviewHost.requestLocation(reqSN);
    }

    @Override
    public void share(String reqSN, ShareInfo shareInfo, JsCallback jsCallback) {
        pendingCallbacks.put(reqSN, jsCallback);
        webviewHost.share(reqSN, shareInfo);
    }

    @Override
    public void openNativeView(String reqSN, String nativeView, JsCallback jsCallback) {
        // No callback is stored here, so handleNativeCallback has nothing to deliver for this
        // request.
        webviewHost.openNativeView(nativeView);
    }

    @Override
    public void showInputDialog(String reqSN, String title, String label, String okButtonText, String cancelButtonText, JsCallback jsCallback) {
        pendingCallbacks.put(reqSN, jsCallback);
        webviewHost.showInputDialog(reqSN, title, label, okButtonText, cancelButtonText);
    }

    @Override
    public void setRefreshByEvent(boolean byEvent) {
        if (byEvent) {
            swipeRefreshHandler.useRefreshEvent();
        } else {
            swipeRefreshHandler.useReload();
        }
    }

    /**
     * Returns true only for 7001, the file-picker code used by WYXChromeClient. Every other code
     * returns false so the caller can handle it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 7001:
                chromeClient.onFileChooseResult(resultCode, intent);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void closePage() {
        webviewHost.finishHost();
    }

    @Override
    public void onClick(View v) {
        // Reloading hides the error overlay first so the page becomes visible again.
        if (v.getId() == R.id.text_webview_error_reload) {
            errorContainer.setVisibility(GONE);
            webView.reload();
        }
    }

    public void showError(int statusCode) {
        // The overlay stays visible until the reload text is tapped or goBackPage is called.
        webviewHost.hideProgress();
        errorContainer.setVisibility(VISIBLE);
    }

    @Override
    public void removeWebViewListener(WebViewEvent listener) {
        Log.d("WYXWebView", "remove web listen event," + listener.getEventName());
        eventDispatcher.unregister(listener);
    }

    @Override
    public void openUrl(String url) {
        loadUrlInternal(url);
    }

    @Override
    public void captureWebView(String reqSN, Bundle data, JsCallback jsCallback) {
        // The current time in milliseconds serves as a fresh file name for each capture.
        String newFileName = "" + System.currentTimeMillis();
        // The capture runs as an Rx Observable whose outcome is observed on the main thread. Both
        // the success and error actions carry reqSN and jsCallback, so the page gets an answer
        // either way.
        AppUtil.getInstance().captureView(webView, "web_capture", newFileName, 80)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebCaptureResultAction(this, jsCallback, reqSN), new WebCaptureErrorAction(this, jsCallback, reqSN));
    }

    @Override
    public void enableSwipeRefresh() {
        swipeRefreshHandler.enable();
    }

    @Override
    public void setPageTitle(String title) {
        webviewHost.setPageTitle(title);
    }

    @Override
    public void captureActivity(String reqSN, Bundle data, JsCallback jsCallback) {
        String newFileName = "" + System.currentTimeMillis();
        // Uses activity, which is only set by setWebviewHost.
        AppUtil.getInstance().captureActivityView(activity, "app_capture", newFileName, 80)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppCaptureResultAction(this, jsCallback, reqSN), new AppCaptureErrorAction(this, jsCallback, reqSN));
    }

    public boolean hasWebViewListener(WebViewEvent eventName) {
        return eventDispatcher.isRegistered(eventName);
    }

    @Override
    public void disableSwipeRefresh() {
        swipeRefreshHandler.disable();
    }

    @Override
    public void setViewResult(String resultData) {
        webviewHost.setResultValue(resultData);
    }

    @Override
    public void checkAppInstalled(String reqSN, Bundle data, JsCallback jsCallback) {
        // Answers synchronously: "0" when the package is found. Both a null PackageInfo and
        // NameNotFoundException give "1". For example, pkgName "com.none.such" throws and the page
        // receives result "1".
        String appPackageName = data.getString("pkgName");
        PackageManager pm = context.getPackageManager();
        Bundle callbackData = new Bundle();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appPackageName, 0);
            if (packageInfo != null) {
                callbackData.putString("result", "0");
            } else {
                callbackData.putString("result", "1");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WYXWebView", "processCheckIsAppInstall error,pkgName=" + appPackageName);
            callbackData.putString("result", "1");
        }
        jsCallback.deliverResult(reqSN, callbackData);
    }

    @Override
    public void endSwipeRefresh() {
        swipeRefreshHandler.stopLoading();
    }

    public void loadUrlInternal(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void openWebPage(String reqSN, Bundle data, JsCallback jsCallback) {
        // The callback is kept only when "needResult" is true, so the opened page's result can
        // come back through handleNativeCallback. Without the key, or with false, no answer is
        // expected.
        if (data.containsKey("needResult") && data.getBoolean("needResult")) {
            pendingCallbacks.put(reqSN, jsCallback);
            webviewHost.openPage(reqSN, data, true);
        } else {
            webviewHost.openPage(reqSN, data, false);
        }
    }

    public void destroyWebView() {
        try {
            // The WebView is detached before destroy(). Afterwards getJSBridge returns null, and
            // any exception is only logged.
            swipeRefreshLayout.removeView(webView);
            webView.destroy();
            jsBridge = null;
        } catch (Exception e) {
            Log.e("WYXWebView", "destroy webview error");
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public JsBridge getJSBridge() {
        return jsBridge;
    }

    public WebSettings getSettings() {
        return webSettings;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    public CustomViewHandler getWebVideoHandler() {
        return videoHandler;
    }

    public WebViewHost getWebviewHost() {
        return webviewHost;
    }

    public void goBackPage() {
        // The error overlay is hidden so the previous page is not covered.
        errorContainer.setVisibility(GONE);
        webView.goBack();
    }

    public boolean isOpenUrlInNewActivity() {
        return openUrlInNewActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes every long press, so WebView's default long-press handling never
        // runs.
        return true;
    }

    public void setNativeCallHandler(NativeCallHandler callHandler) {
        nativeCallHandler = callHandler;
    }

    public void setOpenUrlInNewActivity(boolean flag) {
        // The flag is only stored and read back through isOpenUrlInNewActivity.
        openUrlInNewActivity = flag;
    }

    public void setWebviewHost(WebViewHost host) {
        webviewHost = host;
        // The host activity is cached here for captureActivity.
        activity = webviewHost.getHostActivity();
    }

}
