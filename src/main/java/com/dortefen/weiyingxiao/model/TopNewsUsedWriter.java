/*
 * On each subscription, stores true under record_key_topnews_used in the record_model preferences,
 * then emits true and completes. After the first write, TopNewsUsedReader's presence check returns
 * true.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import rx.Observable;
import rx.Subscriber;

/**
 *	标记这个用户看过头条
 */
class TopNewsUsedWriter implements Observable.OnSubscribe<Boolean>{

  final AppStateModel source;

  TopNewsUsedWriter(AppStateModel source) {
    this.source = source;
  }

  @Override
  public void call(Subscriber<? super Boolean> subscriber) {
    PrefsHelper.getInstance(AppUtil.getInstance().getContext(), "record_model").putBoolean("record_key_topnews_used", true);
    subscriber.onNext(true);
    subscriber.onCompleted();
  }
}
