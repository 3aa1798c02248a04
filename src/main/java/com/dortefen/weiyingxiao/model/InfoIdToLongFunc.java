/*
 * Ignores the API result and emits one id: infoId parsed as a long if present, else userId, else
 * -1. A non-numeric id makes Long.parseLong throw NumberFormatException inside call, which flatMap
 * passes on as an error.
 */
package com.dortefen.weiyingxiao.model;

import android.text.TextUtils;

import com.dortefen.weiyingxiao.dao.api.ApiResult;

import rx.Observable;
import rx.functions.Func1;

class InfoIdToLongFunc implements Func1<ApiResult, Observable<Long>>{

  final ShareReporter shareReporter;
  final String infoId;
  final String userId;

  InfoIdToLongFunc(ShareReporter shareReporter, String infoId, String userId) {
    this.shareReporter = shareReporter;
    this.infoId = infoId;
    this.userId = userId;
  }

  @Override
  public Observable<Long> call(ApiResult result) {
    long id = -1L;
    if (!TextUtils.isEmpty(infoId)) {
      id = Long.parseLong(infoId);
    } else if (!TextUtils.isEmpty(userId)) {
      id = Long.parseLong(userId);
    }
    return Observable.just(id);
  }
}
