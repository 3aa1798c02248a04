package com.dortefen.wyxlib.libcommon.share;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

import rx.Observable;
import rx.Subscriber;

class QQShareSubscribe implements Observable.OnSubscribe<Bundle> {
    final QQShareHelper helper;
    final ShareInfo shareInfo;
    /**
     * Holds the share way passed by shareToQQ, not ShareInfo's type. buildBundle() reads the type
     * from shareInfo itself.
     */
    final int shareType;

    QQShareSubscribe(
        QQShareHelper helper, ShareInfo shareInfo, int shareType) {
        this.helper = helper;
        this.shareInfo = shareInfo;
        this.shareType = shareType;
    }

    @Override
    public void call(Subscriber<? super Bundle> subscriber) {
        try {
            // An illegal share type arrives as onError rather than as a thrown exception.
            subscriber.onNext(helper.buildBundle(shareInfo, shareType));
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        subscriber.onCompleted();
    }
}
