/*
 * Maps each API result to an Observable built by HomeCountOnSubscribe, which gets this mapper, and
 * through it the HomeCountModel, together with the result.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.HomeCountVO;

import rx.Observable;
import rx.functions.Func1;

class HomeCountMapper implements Func1<ApiResult, Observable<HomeCountVO>> {
  final HomeCountModel model;
  HomeCountMapper(HomeCountModel model) {
    this.model = model;
  }

  @Override
  public Observable<HomeCountVO> call(ApiResult result) {
    return Observable.create(new HomeCountOnSubscribe(this, result));
  }
}
