/*
 * Presenter for the fragment that hosts a web page; it answers the page's share and location
 * requests. shareWith records which page callbackId belongs to each share uuid before sharing. The
 * three share callbacks look that id up and send result "0", "1" or "2" through view.callbackWeb.
 * requestLocation hands replies to a WebFragmentLocationCallback. init must run first because it
 * creates the location service that requestLocation uses and onDestroy disconnects.
 */
package com.dortefen.wyxlib.libwebcontainer.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;
import com.dortefen.wyxlib.libcommon.services.remote.LocationServiceTool;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageFragmentView;
import com.dortefen.wyxlib.libwebcontainer.mvp.contract.PageFragmentPresenter;

/**
 * Fragment-side presenter. Share results are matched to page callbacks through callbackIds, keyed
 * by the share's uuid.
 */
public class WebFragmentPresenter extends BaseFragmentPresenter<ActivityPresenter, PageFragmentView> implements PageFragmentPresenter {

    private LocationServiceTool locationService;
    /**
     * Holds at most 10 uuid-to-callbackId entries. An eleventh share evicts the least recently
     * used entry, and a later result for that uuid looks up null.
     */
    private LruCache<String, String> callbackIds;

    @Override
    public void init(Context context, PageFragmentView view, Bundle savedInstanceState, Intent intent) {
        super.init(context, view, savedInstanceState, intent);
        locationService = new LocationServiceTool(this.context);
    }

    @Override
    public void onShareResult(ShareInfo info, int resultCode) {
        super.onShareResult(info, resultCode);

        try {
            // super runs first, then result "2" goes to the page. A failure in the lookup or the
            // callback is only logged.
            String callbackId = callbackIds.get(info.getUuid());

            Bundle bundle = new Bundle();
            bundle.putString("result", "2");
            view.callbackWeb(callbackId, bundle);
        } catch (Exception e) {
            Log.e("WebFragmentPresenter", "handle onShareError error", e);
        }
    }

    @Override
    public void requestLocation(String callbackId) {
        // Starts a location request. Replies go to callbackId through WebFragmentLocationCallback.
        locationService.requestLocation(new WebFragmentLocationCallback(this, callbackId));
    }

    @Override
    public void shareWith(String callbackId, ShareInfo info) {
        if (callbackIds == null) {
            callbackIds = new LruCache<String, String>(10);
        }
        // The id is stored before share(info) so that a result arriving for this uuid can find it.
        // Sharing the same uuid again replaces the earlier callbackId.
        callbackIds.put(info.getUuid(), callbackId);

        share(info);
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
            Log.e("WebFragmentPresenter", "handle onShareCancel error", e);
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
            Log.e("WebFragmentPresenter", "handle onShareSuccess error", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The try keeps a failing disconnect from escaping onDestroy. The null check covers a
        // presenter destroyed before init.
        try {
            if (locationService != null) {
                locationService.disconnect();
            }
        } catch (Exception e) {
            Log.e("WebFragmentPresenter", "close location service tool error", e);
        }
    }

}
