/*
 * Emits one Boolean read from the default preferences file, then completes.
 */
package com.dortefen.weiyingxiao.model;

import android.content.Context;

import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import rx.Observable;
import rx.Subscriber;

/**
 * 工具面板入口菜单可选性
 */
class DevToolOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final DevToolModel owner;
    final Context context;

    DevToolOnSubscribe(DevToolModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // The key enable_dev_tool_box defaults to false when it was never stored, so the entry
        // stays off until something writes true.
        boolean result = PrefsHelper.getInstance(context, PrefsHelper.DEFAULT_NAME)
                .getBoolean("enable_dev_tool_box", false);
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
