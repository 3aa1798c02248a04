/*
 * Builds the parameter Bundle for a QQ share from a ShareInfo and exposes it as an Observable that
 * runs QQShareSubscribe on the io scheduler. The bundle is only emitted to the subscriber; nothing
 * is sent to QQ here.
 */
package com.dortefen.wyxlib.libcommon.share;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

public class QQShareHelper {

    private static final QQShareHelper INSTANCE = new QQShareHelper();

    private QQShareHelper(){

    }

    public static QQShareHelper getInstance(){
        return INSTANCE;
    }

    Bundle buildBundle(ShareInfo shareInfo, int shareWay) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("appName","微营销");
        int shareToWay = 0;
        //分享到QQ空间
        if(shareWay == 4){
            shareToWay = 1;
        }
        bundle.putInt("cflag",shareToWay);
        // Type 1 fills the link fields with req_type 1, and type 2 passes shareTag as the local
        // image path with req_type 5. Any other type is logged and thrown, and QQShareSubscribe
        // turns that into onError.
        if(shareInfo.getShareType() == 1){//share link
            bundle.putString("title",shareInfo.getShareTitle());
            bundle.putString("targetUrl", shareInfo.getShareUrl());
            bundle.putString("summary", shareInfo.getShareDesc());
            bundle.putString("imageUrl", shareInfo.getShareIcon());
            bundle.putInt("req_type", 1);
        }else if(shareInfo.getShareType() == 2){//share img
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", shareInfo.getShareTag());
        }else{
            WLog.error("QQShareHelper","qq share type illegal");
            throw new Exception("qq share type illegal");
        }
        return bundle;
    }

    public Observable<Bundle> shareToQQ(ShareInfo shareInfo, int shareWay) {
        return Observable.create(new QQShareSubscribe(this,shareInfo,shareWay)).subscribeOn(Schedulers.io());
    }
}
