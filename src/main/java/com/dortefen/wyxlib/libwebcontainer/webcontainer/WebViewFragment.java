/*
 * Fragment that embeds a WYXWebView and acts as its WebViewHost inside another screen. newInstance
 * stores the URL and the open-in-new-activity flag as arguments, and onCreate reads them back.
 * onCreateView then inflates the layout, binds the web view and loads the URL, so webView is null
 * until that point. Host requests that need a whole window (title, full screen, orientation, share
 * button, finishing, result value) only log that they are unsupported. Answers go back through
 * handleNativeCallback by request serial, while share and location requests go through a lazily
 * created WebFragmentPresenter.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libwebcontainer.R;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.jump.JumpCenter;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageFragmentView;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageFragmentPresenter;
import com.dortefen.wyxlib.libwebcontainer.presenter.WebFragmentPresenter;
import com.dortefen.wyxlib.libwebcontainer.webview.JsEventListener;
import com.dortefen.wyxlib.libwebcontainer.webview.WYXWebView;
import com.dortefen.wyxlib.libwebcontainer.webview.WebViewInputDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment implements PageFragmentView, WebViewHost, JsEventListener {
    private WYXWebView webView;

    /**
     * Notified from onCreateView, showProgress and hideProgress, but only when it is non-null.
     */
    private PageStateListener stateListener;

    /**
     * Default page used when the arguments are absent or give an empty URL.
     */
    private String url = "about:blank";

    /**
     * Handler bound to the main looper, so showToast2 can be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean openUrlInNewActivity;

    private PageFragmentPresenter pagePresenter;

    /**
     * These argument keys must match the ones onCreate reads.
     */
    public static WebViewFragment newInstance(String url, boolean openUrlInNewActivity) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("open_url_in_new_activity", openUrlInNewActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermission(getActivity(), "微营销需要获取您的位置");
    }

    /**
     * There is no progress bar in this fragment, so progress updates are ignored.
     */
    @Override
    public void updateProgress(int progress) {

    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void loadUrl(String url) {
        // Ignored until onCreateView has bound the web view.
        if (webView != null) {
            webView.loadUrlInternal(url);
        }
    }

    @Override
    public void callbackWeb(String reqSN, Bundle params) {
        webView.handleNativeCallback(reqSN, params);
    }

    @Override
    public void openPage(String reqSN, Bundle params, boolean needResult) {
        Bundle bundle = new Bundle();
        bundle.putString("reqSN", reqSN);
        Intent newIntent = JumpCenter.getInstance().buildWebViewIntent(getContext(), params, bundle, null, needResult);

        // Uses request code 101; onActivityResult here checks only the result code, not this
        // request code.
        if (needResult) {
            startActivityForResult(newIntent, 101);
        } else {
            startActivity(newIntent);
        }
    }

    @Override
    public void share(String reqSN, ShareInfo shareInfo) {
        pagePresenter.shareWith(reqSN, shareInfo);
    }

    @Override
    public void callback(String text, String reqSN) {
        Bundle bundle = new Bundle();
        // Same answer format as WebViewActivity.callback: result "0" and the typed text.
        bundle.putString("result", "0");
        bundle.putString("inputText", text);
        webView.handleNativeCallback(reqSN, bundle);
    }

    @Override
    public void showInputDialog(String reqSN, String title, String label, String okText, String cancelText) {
        WebViewInputDialog dialog = WebViewInputDialog.newInstance(reqSN, title, label, okText, cancelText, this);
        dialog.show(getFragmentManager(), "inputDialog");
    }

    /**
     * Tells the page to share, optionally limited to certain channels. Codes 1 to 4 map to
     * "wx_single", "wx_timeline", "qq" and "qzone"; other codes are skipped and duplicates are
     * kept. E.g. share(1, 3, 9) sends {"shareTo":["wx_single","qq"]}. share() with no arguments
     * passes an empty array, which gives an empty shareTo list; only an explicit null array sends
     * the event with no payload.
     */
    public void share(int... shareChannels) {
        try {
            if (shareChannels == null) {
                webView.dispatchWebViewEvent(WebViewEvent.VIEW_SHARE, null);
            } else {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                for (int channel : shareChannels) {
                    if (channel == 1) {
                        jsonArray.put("wx_single");
                    } else if (channel == 2) {
                        jsonArray.put("wx_timeline");
                    } else if (channel == 3) {
                        jsonArray.put("qq");
                    } else if (channel == 4) {
                        jsonArray.put("qzone");
                    }
                }
                // A put failure is only printed, and the event is still dispatched with whatever
                // jsonObject holds at that point.
                try {
                    jsonObject.put("shareTo", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.dispatchWebViewEvent(WebViewEvent.VIEW_SHARE, jsonObject);
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("WebViewFragment", "notify share error", e);
        }
    }

    public String getUrl() {
        // Needs onCreateView to have run, because webView is null before that.
        return webView.getUrl();
    }

    @Override
    public void setOrientation(int screenOrientation) {
        Log.e("WebViewFragment", "onWebViewNeedChangeScreenOrientation no support");
    }

    @Override
    public void requestLocation(String reqSN) {
        pagePresenter.requestLocation(reqSN);
    }

    /**
     * share and requestLocation use pagePresenter directly. This or createPresenter must run first,
     * and both return the same instance.
     */
    public PageFragmentPresenter getPagePresenter() {
        if (pagePresenter == null) {
            pagePresenter = new WebFragmentPresenter();
        }
        return pagePresenter;
    }

    @Override
    public void showToast2(String msg) {
        // Null messages are dropped; any other message is posted so that DialogUtil runs on the
        // main thread.
        if (msg != null) {
            Runnable toastRunnable = new ToastRunnable(this, msg);
            handler.post(toastRunnable);
        }
    }

    @Override
    public FragmentPresenter createPresenter() {
        // Delegates to getPagePresenter so both methods share one presenter.
        return getPagePresenter();
    }

    @Override
    public void setPageTitle(String title) {
        Log.e("WebViewFragment", "not support in webviewfragment!");
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void openNativeView(String nativeView) {
        try {
            // Failures to resolve or start the native screen are logged and swallowed.
            startActivity(JumpCenter.getInstance().resolveIntent(getContext(), nativeView, null, null));
        } catch (Exception e) {
            Log.e("WebViewFragment", "jump to native view error", e);
        }
    }

    @Override
    public void setResultValue(String value) {
        Log.e("WebViewFragment", "no support setresult in webviewfragment");
    }

    @Override
    public void openWebPage(String url) {
        // Web pages open in a new WebViewActivity rather than inside this fragment.
        Intent webIntent = WebViewActivity.newIntent(getContext(), url, null, false, null, null, null, null, false, null);
        startActivity(webIntent);
    }

    @Override
    public void showProgress() {
        // Only notifies stateListener; this fragment has no progress UI of its own.
        if (stateListener != null) {
            stateListener.onLoadEnd();
        }
    }

    @Override
    public void showPageTitle(String title) {
        Log.e("WebViewFragment", "not support in webviewfragment!");
    }

    @Override
    public void showDialPrompt(String phone) {
        String content = "是否拨打:" + phone;
        // Same confirm flow as the activity, with FragmentTelDialCallback starting the tel: intent
        // from this fragment.
        com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog dialog = new com.dortefen.wyxlib.libcommon.dialog
                .ConfirmDialog(getContext());
        dialog.setContent(content);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new FragmentTelDialCallback(this, phone));
        dialog.show();
    }

    @Override
    public void dispatchEvent(String action) {
        // Sends result "1" and uses the action string as the request serial.
        Bundle bundle = new Bundle();
        bundle.putString("result", "1");
        webView.handleNativeCallback(action, bundle);
    }

    @Override
    public void cancelFullScreen() {
        Log.e("WebViewFragment", "onWebViewNeedHostCancelFullScreen no support");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets the first claim on the result. Otherwise, any result code 101 is taken
        // as a child page's answer, whatever the request code. E.g. a child returning 101 with an
        // "intent_option" bundle holding reqSN "7" triggers handleNativeCallback("7", bundle).
        if (!webView.handleActivityResult(requestCode, resultCode, data)) {
            if (resultCode == 101) {
                Bundle bundle = data.getBundleExtra("intent_option");
                if (bundle != null) {
                    String reqSN = bundle.getString("reqSN");
                    webView.handleNativeCallback(reqSN, bundle);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the field defaults stay in place: about:blank and false.
        if (args != null) {
            url = args.getString("url");
            // A missing or empty url falls back to about:blank.
            if (TextUtils.isEmpty(url)) {
                url = "about:blank";
            }
            openUrlInNewActivity = args.getBoolean("open_url_in_new_activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root and returned for the framework to attach; the view from
        // super.onCreateView is not used.
        View view = inflater.inflate(R.layout.layout_fragmentwebview, null);
        webView = (WYXWebView) view.findViewById(R.id.webview_inner);
        webView.setWebviewHost(this);
        webView.setOpenUrlInNewActivity(openUrlInNewActivity);
        // Loading starts as soon as the view exists, and stateListener, if set, is told only
        // afterwards.
        webView.loadUrlInternal(url);
        if (stateListener != null) {
            stateListener.onLoadStart();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Torn down together with the view; a later onCreateView binds and loads a new one.
        webView.destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Forwards the pause to the page as VIEW_PAUSE; failures are only logged.
            webView.dispatchWebViewEvent(WebViewEvent.VIEW_PAUSE, null);
        } catch (Exception e) {
            Log.e("WebViewFragment", "notify webview error", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Forwards the resume as VIEW_RESUME; failures are logged without the exception.
            webView.dispatchWebViewEvent(WebViewEvent.VIEW_RESUME, null);
        } catch (Exception e) {
            Log.e("WebViewFragment", "notify webview error");
        }
    }

    @Override
    public void showShare() {
        Log.e("WebViewFragment", "not support in webviewfragment!");
    }

    @Override
    public void finishHost() {
        Log.e("WebViewFragment", "not support in webviewfragment!");
    }

    @Override
    public void hideProgress() {
        if (stateListener != null) {
            stateListener.onLoadProgress();
        }
    }

    @Override
    public void enterFullScreen() {
        Log.e("WebViewFragment", "onWebViewNeedHostFullScreen no support");
    }

}
