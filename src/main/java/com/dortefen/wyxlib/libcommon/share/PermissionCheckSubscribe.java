/*
 * Wraps one PermissionHelper.hasPermission call as an RxJava source: each subscription runs the
 * check on the subscribing thread, emits the single boolean result and then completes.
 */
package com.dortefen.wyxlib.libcommon.share;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

class PermissionCheckSubscribe implements Observable.OnSubscribe<Boolean> {
    final PermissionHelper helper;
    final Context context;
    final String permission;

    PermissionCheckSubscribe(
        PermissionHelper helper, Context context, String permission) {
        this.helper = helper;
        this.context = context;
        this.permission = permission;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onNext(helper.hasPermission(context, permission));
        subscriber.onCompleted();
    }
}
