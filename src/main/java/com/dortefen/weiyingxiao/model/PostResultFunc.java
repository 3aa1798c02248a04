/*
 * Second step of requestApiByPost: it parses the response into an ApiResult and passes it on
 * unless the state is NEEDLOGIN.
 */
package com.dortefen.weiyingxiao.model;

import com.hwangjr.rxbus.RxBus;
import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;

import rx.Observable;
import rx.functions.Func1;

/**
 *  对Post方式返回的String 构建ApiResult对象
 */
class PostResultFunc implements Func1<String, Observable<ApiResult>> {
    final BaseModel model;

    PostResultFunc(BaseModel model) {
        this.model = model;
    }

    @Override
    public Observable<ApiResult> call(String response) {
        final ApiResult result = ApiResult.parse(response);
        State state = result.getState();
        if (state == State.NEEDLOGIN) {//需要登录时发出通知，不再发射结果
            // The need_login event carries false, and the empty Observable completes with no item,
            // so no mapper after this step runs.
            RxBus.get().post("need_login", false);
            return Observable.empty();
        }
        return Observable.just(result);
    }
}
