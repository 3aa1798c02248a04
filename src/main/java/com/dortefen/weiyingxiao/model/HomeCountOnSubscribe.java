/*
 * Turns one ApiResult into a HomeCountVO, emitted once, by calling parseHomeCount on the model
 * held by its HomeCountMapper owner.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.vo.HomeCountVO;

import rx.Observable;
import rx.Subscriber;

/**
 * 根据ApiResult解析首页计数数据，并构建HomeCountVO对象
 */
class HomeCountOnSubscribe implements Observable.OnSubscribe<HomeCountVO> {
    final HomeCountMapper owner;
    final ApiResult result;

    HomeCountOnSubscribe(HomeCountMapper owner,ApiResult result){
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void call(Subscriber<? super HomeCountVO> subscriber) {
        try {
            // ERROR emits null and completes instead of failing, so a subscriber must accept a
            // null HomeCountVO.
            if (result.getState() == State.ERROR) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            String jsonData = result.getData();
            HomeCountVO homeCount = owner.model.parseHomeCount(jsonData);
            subscriber.onNext(homeCount);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
