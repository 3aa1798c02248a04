/*
 * Second step of requestApiByGet: it parses the response string into an ApiResult and passes that
 * result on.
 */
package com.dortefen.weiyingxiao.model;

import com.hwangjr.rxbus.RxBus;
import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;

import rx.Observable;
import rx.functions.Func1;

/**
 * Get请求返回结果处理
 */
class GetResultFunc implements Func1<String, Observable<ApiResult>> {
    final BaseModel model;

    GetResultFunc(BaseModel model) {
        this.model = model;
    }

    @Override
    public Observable<ApiResult> call(String response) {
        final ApiResult result = ApiResult.parse(response);
        State state = result.getState();
        // NEEDLOGIN is not passed on: a need_login event carrying false goes out on RxBus, and the
        // empty Observable completes with no item, so no later mapper runs.
        if (state == State.NEEDLOGIN) {
            RxBus.get().post("need_login", false);
            return Observable.empty();
        }
        return Observable.just(result);
    }
}
