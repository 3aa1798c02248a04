/*
 * flatMap step that wraps each ApiResult in a UserRankOnSubscribe, which builds a HomeCountVO from
 * the rank data with HomeCountModel's parseRankInfo when subscribed.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.HomeCountVO;

import rx.Observable;
import rx.functions.Func1;

/**
 * 根据ApiResult获取用户排名信息数据，并构建HomeCountVO对象
 */
class UserRankMapFunc implements Func1<ApiResult, Observable<HomeCountVO>> {
    final HomeCountModel model;

    UserRankMapFunc(HomeCountModel model) {
        this.model = model;
    }

    @Override
    public Observable<HomeCountVO> call(ApiResult result) {
        return Observable.create(new UserRankOnSubscribe(this, result));
    }
}
