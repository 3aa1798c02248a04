/*
 * Drives the web page screen. init copies the title, url, share fields and flags from Intent
 * extras and creates the location service that requestLocation uses, and onCreate loads the url.
 * Share and location outcomes return to the page through view.callbackWeb, matched by the
 * callbackIds that shareWith records for each share uuid. Back presses and detach become
 * VIEW_CLOSE and VIEW_SHARE events when the page listens for them. setResultValue returns a value
 * to the caller when the intent asked for one.
 */
package com.dortefen.wyxlib.libwebcontainer.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;
import com.dortefen.wyxlib.libcommon.services.remote.LocationServiceTool;
import com.dortefen.wyxlib.libwebcontainer.WebViewEvent;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PagePresenter;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageView;

/**
 * Presenter for the web page screen. It reads its setup from Intent extras and answers shares and
 * location requests back to the page through view.callbackWeb.
 */
public class WebViewPresenter extends BaseActivityPresenter<PageView> implements PagePresenter {

    /**
     * The launching Intent, kept so that setResultValue can hand it back with the result. It stays
     * null if init received no intent.
     */
    private Intent intent;

    /**
     * Bundle from the intent_option extra. setResultValue writes intent_result_value into it, and
     * does nothing while it is null.
     */
    private Bundle option;

    private boolean needResult;

    private String title;
    /**
     * about:blank survives only when init receives no intent. Otherwise getStringExtra replaces
     * it, with null if intent_url is absent.
     */
    private String url = "about:blank";
    private String shareTitle;
    private String shareUrl;
    private String shareIcon;
    private String shareDesc;

    /**
     * Set from intent_show_share; onCreate reads it to decide whether the loading indicator is
     * shown.
     */
    private boolean showShare;

    private LocationServiceTool locationService;

    /**
     * Maps a share uuid to the page's callbackId. It is created on the first shareWith and capped
     * at 10 entries, evicting the least recently used entry first.
     */
    private LruCache<String, String> callbackIds;

    @Override
    public void init(Context context, PageView view, Bundle options, Intent intent) {
        // parseIntent fills the fields that onCreate and setResultValue read.
        super.init(context, view, options, intent);
        parseIntent(intent);
        locationService = new LocationServiceTool(this.context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when init never ran, so the check keeps onDestroy from failing before init.
        if (locationService != null) {
            locationService.disconnect();
        }
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            Log.e("WebViewPresenter", "intent is null");
            return;
        }

        this.intent = intent;

        title = intent.getStringExtra("intent_title");
        url = intent.getStringExtra("intent_url");

        shareTitle = intent.getStringExtra("intent_share_title");
        shareUrl = intent.getStringExtra("intent_share_url");
        shareIcon = intent.getStringExtra("intent_share_icon");
        shareDesc = intent.getStringExtra("intent_share_desc");
        needResult = intent.getBooleanExtra("intent_need_result", false);
        showShare = intent.getBooleanExtra("intent_show_share", false);

        option = intent.getBundleExtra("intent_option");
        Log.d("WebViewPresenter", "WebViewInit{"
                + "title='" + title + '\''
                + ", url='" + url + '\''
                + ", shareTitle='" + shareTitle + '\''
                + ", shareUrl='" + shareUrl + '\''
                + ", shareIcon='" + shareIcon + '\''
                + ", shareDesc='" + shareDesc + '\''
                + ", showShare=" + showShare
                + ", needResult=" + needResult
                + '}');
    }

    @Override
    public void onCreate() {
        // The indicator is hidden first, so it ends up shown only when intent_show_share was true.
        view.hideLoading();
        if (showShare) {
            view.showLoading();
        }

        view.loadUrl(url);
    }

    @Override
    public void onShareResult(ShareInfo info, int resultCode) {
        // Share results reach the page as "result": "0" complete, "1" failed, "2" here. Any
        // exception from the lookup or callbackWeb is logged, not rethrown.
        super.onShareResult(info, resultCode);

        try {
            String callbackId = callbackIds.get(info.getUuid());

            Bundle bundle = new Bundle();
            bundle.putString("result", "2");
            view.callbackWeb(callbackId, bundle);
        } catch (Exception e) {
            Log.e("WebViewPresenter", "handle onShareError error", e);
        }
    }

    @Override
    public boolean isBlocking() {
        // While the page listens for VIEW_CLOSE, back is consumed: VIEW_CLOSE goes to the page and
        // true is returned. Otherwise the base class decides.
        boolean blocking = false;
        if (view.hasCloseListener()) {
            view.sendEvent(WebViewEvent.VIEW_CLOSE, null);
            blocking = true;
        } else {
            blocking = super.isBlocking();
        }
        return blocking;
    }

    /**
     * With needResult true and an option bundle, a value of "ok" is stored under
     * intent_result_value, and result code 101 is set with the saved intent. Otherwise the call
     * has no effect.
     */
    public void setResultValue(String value) {
        if (needResult && option != null) {
            Log.d("WebViewPresenter", "set view result,result=" + value);

            option.putString("intent_result_value", value);

            view.setResult2(101, intent);
        }
    }

    @Override
    public void onShareFailed(ShareInfo info) {
        super.onShareFailed(info);

        try {
            String callbackId = callbackIds.get(info.getUuid());

            Bundle bundle = new Bundle();
            bundle.putString("result", "1");
            view.callbackWeb(callbackId, bundle);
        } catch (Exception e) {
            Log.e("WebViewPresenter", "handle onShareCancel error", e);
        }
    }

    @Override
    public void onShareComplete(ShareInfo info) {
        super.onShareComplete(info);

        try {
            String callbackId = callbackIds.get(info.getUuid());

            Bundle bundle = new Bundle();
            bundle.putString("result", "0");
            view.callbackWeb(callbackId, bundle);
        } catch (Exception e) {
            Log.e("WebViewPresenter", "handle onShareSuccess error", e);
        }
    }

    public void shareWith(String callbackId, ShareInfo info) {
        if (callbackIds == null) {
            callbackIds = new LruCache<String, String>(10);
        }
        // The callbackId is stored before share(info) so that any result for this uuid can find
        // it. A repeated uuid overwrites the earlier id.
        callbackIds.put(info.getUuid(), callbackId);

        share(info);
    }

    public void requestLocation(String callbackId) {
        // Each call registers a new listener. callbackId is the id that location replies are sent to.
        locationService.requestLocation(new WebViewLocationCallback(this, callbackId));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // VIEW_SHARE goes to the page only when the page listens for it.
        if (view.hasShareListener()) {
            view.sendEvent(WebViewEvent.VIEW_SHARE, null);
        }
    }
}
