/*
 * Reads whether the developer tool box entry is enabled, and the preference lookup runs on the IO
 * scheduler.
 */
package com.dortefen.weiyingxiao.model;

import android.content.Context;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 工具面板入口菜单可选性
 */
public class DevToolModel {

    public Observable<Boolean> fetchDevToolEnabled(Context context) {
        return Observable.create(new DevToolOnSubscribe(this, context))
                .subscribeOn(Schedulers.io());
    }

}
