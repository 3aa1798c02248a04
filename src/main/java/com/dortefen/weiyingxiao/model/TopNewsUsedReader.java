/*
 * On each subscription, emits whether the record_model preferences contain
 * record_key_topnews_used, then completes. Only the key's presence counts; its stored value is not
 * read. TopNewsUsedWriter is the class that stores that key.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import rx.Observable;
import rx.Subscriber;

/**
 *	查询用户是否看过头条
 */
class TopNewsUsedReader implements Observable.OnSubscribe<Boolean>{

  final AppStateModel source;

  TopNewsUsedReader(AppStateModel source) {
    this.source = source;
  }

  @Override
  public void call(Subscriber<? super Boolean> subscriber) {
    subscriber.onNext(PrefsHelper.getInstance(AppUtil.getInstance().getContext(), "record_model").contains("record_key_topnews_used"));
    subscriber.onCompleted();
  }
}
