/*
 * Builds a SendMessageToWX.Req for each subscription, fills in the scene, the transaction from the
 * ShareInfo uuid and the message from WXShareHelper.buildMessage, and sends it through the shared
 * wxApi of SocialShareManager. The request is emitted only when sendReq returns true; a false
 * return or any exception goes to onError.
 */
package com.dortefen.wyxlib.libcommon.share;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;

import rx.Observable;
import rx.Subscriber;

class WXShareSubscribe implements Observable.OnSubscribe<SendMessageToWX.Req> {
    final WXShareHelper helper;
    final int scene;
    final ShareInfo shareInfo;

    WXShareSubscribe(WXShareHelper helper,int scene,ShareInfo shareInfo) {

        this.helper = helper;
        this.scene = scene;
        this.shareInfo = shareInfo;
    }

    @Override
    public void call(Subscriber<? super SendMessageToWX.Req> subscriber) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A scene of 1 maps to WXSceneSession; any other value, including 0, maps to
        // WXSceneTimeline.
        if(scene == 1){//share to friend
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else{//share to friend group
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        try {
            req.transaction = shareInfo.getUuid();
            req.message = helper.buildMessage(shareInfo);
            if (SocialShareManager.getInstance().wxApi.sendReq(req)) {
                subscriber.onNext(req);
            } else {
                subscriber.onError(new Exception("send share request return error"));
                // Both returns after onError keep onCompleted from following an error.
                return;
            }
        }catch(Exception e){
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
