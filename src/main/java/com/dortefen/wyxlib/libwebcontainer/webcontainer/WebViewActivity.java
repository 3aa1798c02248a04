/*
 * Activity that hosts a WYXWebView and implements WebViewHost, so the web view can drive progress,
 * titles, dialogs, full screen and dial prompts, and can open new pages or native screens. Answers
 * to page requests go back through webView.handleNativeCallback, keyed by the request serial.
 * Those answers come from the input dialog, from dispatchEvent, or from a child page returned in
 * onActivityResult. Share, location and result values are delegated to a single WebViewPresenter
 * that createPresenter creates lazily. The webView and progressBar fields are set only in
 * initContentView, so each host method that touches them relies on that method having run.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;
import com.dortefen.wyxlib.libwebcontainer.R;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.jump.JumpCenter;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageView;
import com.dortefen.wyxlib.libwebcontainer.presenter.WebViewPresenter;
import com.dortefen.wyxlib.libwebcontainer.webview.JsEventListener;
import com.dortefen.wyxlib.libwebcontainer.webview.WYXWebView;
import com.dortefen.wyxlib.libwebcontainer.webview.WebViewInputDialog;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements PageView, WebViewHost, JsEventListener {
    /**
     * Created once by createPresenter and then reused; share, requestLocation and setResultValue
     * assume it already exists.
     */
    private WebViewPresenter webViewPresenter;

    private WYXWebView webView;
    private ProgressBar progressBar;

    private FragmentManager fragmentManager;

    /**
     * Packs each argument as an extra under an "intent_" key and targets this activity; the
     * optional bundle goes under "intent_option", the same key onActivityResult reads back from
     * child pages.
     */
    public static Intent newIntent(Context context, String url, String title, boolean showShare, String shareTitle, String shareUrl, String shareIcon, String shareDesc, boolean needResult, Bundle optionData) {
        Intent intent = new Intent();
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_url", url);
        intent.putExtra("intent_show_share", showShare);
        intent.putExtra("intent_share_title", shareTitle);
        intent.putExtra("intent_share_url", shareUrl);
        intent.putExtra("intent_share_icon", shareIcon);
        intent.putExtra("intent_share_desc", shareDesc);
        intent.putExtra("intent_need_result", needResult);
        intent.putExtra("intent_option", optionData);
        intent.setClass(context, WebViewActivity.class);
        return intent;
    }

    @Override
    public void updateProgress(int progress) {
        // The bar hides once progress passes 80 while it is visible; otherwise it just takes the
        // value. E.g. 50 sets the bar to 50 and 85 hides it; later values only update the hidden
        // bar until showProgress makes it visible again at 0.
        if (progress > 80 && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setResult2(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void sendEvent(WebViewEvent event, JSONObject jsonObject) {
        // Failures while notifying the page are logged without the exception and are not rethrown.
        try {
            webView.dispatchWebViewEvent(event, jsonObject);
        } catch (Exception e) {
            Log.e("WebViewActivity", "notify webview error");
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrlInternal(url);
    }

    @Override
    public void callbackWeb(String reqSN, Bundle params) {
        webView.handleNativeCallback(reqSN, params);
    }

    @Override
    public void openPage(String reqSN, Bundle params, boolean needResult) {
        // The request serial is stored as "reqSN" so the answer can be matched later. Request code 102 is
        // the one onActivityResult checks for.
        Bundle bundle = new Bundle();
        bundle.putString("reqSN", reqSN);
        Intent newIntent =
                JumpCenter.getInstance().buildWebViewIntent(this, params, bundle, null, needResult);
        // Only the needResult path can bring an answer back through onActivityResult; a plain
        // start delivers no result to this activity.
        if (needResult) {
            startActivityForResult(newIntent, 102);
        } else {
            startActivity(newIntent);
        }
    }

    @Override
    public void share(String reqSN, ShareInfo shareInfo) {
        webViewPresenter.shareWith(reqSN, shareInfo);
    }

    @Override
    public void callback(String text, String reqSN) {
        // Answers an input dialog with result "0" plus the typed text, under the same keys
        // UiShowInputFeature.deliverResult reads.
        Bundle bundle = new Bundle();
        bundle.putString("result", "0");
        bundle.putString("inputText", text);
        webView.handleNativeCallback(reqSN, bundle);
    }

    @Override
    public void showInputDialog(String reqSN, String title, String label, String okText, String cancelText) {
        // This activity is registered as the dialog's listener, and its callback method answers
        // the request with the typed text.
        WebViewInputDialog dialog = WebViewInputDialog.newInstance(reqSN, title, label, okText, cancelText, this);
        dialog.show(fragmentManager, "inputDialog");
    }

    @Override
    public void setOrientation(int screenOrientation) {
        setRequestedOrientation(screenOrientation);
    }

    @Override
    public void requestLocation(String reqSN) {
        webViewPresenter.requestLocation(reqSN);
    }

    @Override
    public boolean hasShareListener() {
        // True when the page has registered for VIEW_SHARE events.
        return webView.hasWebViewListener(WebViewEvent.VIEW_SHARE);
    }

    @Override
    public void showToast2(String msg) {
        // Called directly, without posting to a handler, unlike WebViewFragment.showToast2.
        DialogUtil.show(this, msg, 2, 2);
    }

    @Override
    public void setPageTitle(String title) {
        setTitleText(title);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void openNativeView(String nativeView) {
        // Any failure to resolve or start the native screen is logged and swallowed, so the page
        // keeps running.
        try {
            startActivity(JumpCenter.getInstance().resolveIntent(this, nativeView, null, null));
        } catch (Exception e) {
            Log.e("WebViewActivity", "jump to native view error", e);
        }
    }

    @Override
    public void setResultValue(String value) {
        webViewPresenter.setResultValue(value);
    }

    @Override
    public void openWebPage(String url) {
        // Opens the URL in a fresh WebViewActivity with no title, no share data and no result
        // expected.
        Intent webIntent = newIntent(this, url, null, false, null, null, null, null, false, null);
        startActivity(webIntent);
    }

    @Override
    public void showProgress() {
        // Starting a load hides the share button and makes the bar visible again at 0, undoing any
        // earlier hide done by updateProgress.
        hideShareButton();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void showPageTitle(String title) {
        super.setTitleText(title);
    }

    @Override
    public void showDialPrompt(String phone) {
        // The user must confirm before TelDialCallback starts the tel: intent; touching outside
        // the dialog does not dismiss it.
        String content = "是否拨打:" + phone;
        com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog dialog = new
                com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog(this);
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new TelDialCallback(this, phone));
        dialog.show();
    }

    @Override
    public void dispatchEvent(String action) {
        // Sends result "1" and uses the action string as the request serial, in contrast to the
        // "0" that callback sends.
        Bundle bundle = new Bundle();
        bundle.putString("result", "1");
        webView.handleNativeCallback(action, bundle);
    }

    @Override
    public ActivityPresenter createPresenter() {
        // Lazily creates the presenter so that repeated calls return the same instance.
        if (webViewPresenter == null) {
            webViewPresenter = new WebViewPresenter();
        }
        return webViewPresenter;
    }

    @Override
    public void initContentView() {
        // Binds views from the layout set in onCreate; open-in-new-activity is fixed to true here,
        // whereas WebViewFragment takes it from its arguments.
        webView = (WYXWebView) findViewById(R.id.webview_inner);
        webView.setWebviewHost(this);
        webView.setOpenUrlInNewActivity(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_webview);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void cancelFullScreen() {
        showNavBar();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen bit from the window flags and leaves the other flags as they
        // were.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets the first claim on each result; only results it does not claim are
        // checked for a child page's answer.
        if (!webView.handleActivityResult(requestCode, resultCode, data)) {
            // Matches openPage's request code 102 together with result code 101. E.g. after
            // openPage("7", params, true), a child that finishes with 101 and an "intent_option"
            // bundle whose reqSN is "7" leads to handleNativeCallback("7", bundle).
            if (requestCode == 102 && resultCode == 101) {
                Bundle bundle = data.getBundleExtra("intent_option");
                // A result that carries no such bundle is ignored.
                if (bundle != null) {
                    String reqSN = bundle.getString("reqSN");
                    webView.handleNativeCallback(reqSN, bundle);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyWebView runs after the base class's onDestroy.
        webView.destroyWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eaten;
        // Back first walks the web history, then lets a page that listens for VIEW_CLOSE handle
        // it, and only otherwise falls through to default handling; both handled branches report
        // the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBackPage();
            } else if (webView.hasWebViewListener(WebViewEvent.VIEW_CLOSE)) {
                webView.dispatchWebViewEvent(WebViewEvent.VIEW_CLOSE, null);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            eaten = true;
        } else {
            eaten = super.onKeyDown(keyCode, event);
        }
        return eaten;
    }

    @Override
    public void showShare() {
        showNavBar();
        showShareButton();
    }

    @Override
    public void finishHost() {
        finish();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void enterFullScreen() {
        // The action bar may be absent, hence the null check before hiding it.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        hideNavBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermission(this, "微营销需要获取您的位置");
    }

    @Override
    public boolean hasCloseListener() {
        // True when the page listens for VIEW_CLOSE, which is the same check onKeyDown makes
        // before dispatching that event.
        return webView.hasWebViewListener(WebViewEvent.VIEW_CLOSE);
    }
}
