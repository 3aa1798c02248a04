/*
 * Calls QQShareHelper.buildBundle once per subscription, on the scheduler chosen by shareToQQ, and
 * emits the bundle followed by completion.
 */
package com.dortefen.wyxlib.libcommon.share;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

import rx.Observable;
import rx.Subscriber;

class QQShareSubscribe implements Observable.OnSubscribe<Bundle> {
    final QQShareHelper helper;
    final ShareInfo shareInfo;
    /**
     * The share way passed by shareToQQ. buildBundle() reads the type
     * from shareInfo itself.
     */
    final int shareWay;

    QQShareSubscribe(
        QQShareHelper helper, ShareInfo shareInfo, int shareWay) {
        this.helper = helper;
        this.shareInfo = shareInfo;
        this.shareWay = shareWay;
    }

    @Override
    public void call(Subscriber<? super Bundle> subscriber) {
        try {
            subscriber.onNext(helper.buildBundle(shareInfo, shareWay));
        } catch (Exception e) {
            subscriber.onError(e);
            // After onError the early return keeps onCompleted from also being delivered.
            return;
        }
        subscriber.onCompleted();
    }
}
