/*
 * Second step of the permission chain: a false camera result passes through as false and audio is
 * never checked, while true is replaced by an asynchronous RECORD_AUDIO check on the io scheduler,
 * so true means both are granted.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import android.Manifest;

import com.dortefen.wyxlib.libcommon.share.PermissionHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class AudioPermissionFunc implements Func1<Boolean, Observable<Boolean>> {

    final RecordVideoActivity activity;

    AudioPermissionFunc(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> call(Boolean granted) {
        if(!granted){
            return Observable.just(false);
        } else {
            return PermissionHelper.getInstance()
                    .checkPermissionAsync(activity, Manifest.permission.RECORD_AUDIO)
                    .subscribeOn(Schedulers.io());
        }
    }
}
