/*
 * Bridges a ShareView to a ShareServiceTool: initService creates the tool with this presenter as
 * its callback, share passes requests to it, and each result, failure or completion it reports is
 * relayed to the view. initService must run before share or releaseService, since both use the
 * tool it creates.
 */
package com.dortefen.wyxlib.libcommon.base;

import android.content.Context;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.services.remote.ShareServiceTool;

public class SharePresenter extends ShareLifecycle implements ShareView {

    private ShareView view;

    private Context context;

    private ShareServiceTool shareService;

    public SharePresenter(ShareView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void initService() {
        this.shareService = new ShareServiceTool(context, this);
    }
    
    @Override
    public void onShareResult(ShareInfo shareInfo, int result) {
        this.view.onShareResult(shareInfo, result);
    }

    @Override
    public void releaseService() {
        shareService.disconnect();
    }

    @Override
    public void onShareFailed(ShareInfo shareInfo) {
        this.view.onShareFailed(shareInfo);
    }

    @Override
    public void onShareComplete(ShareInfo shareInfo) {
        this.view.onShareComplete(shareInfo);
    }

    @Override
    public void share(ShareInfo shareInfo) {
        shareService.share(shareInfo);
    }
}
