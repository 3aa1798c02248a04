/*
 * Turns one ApiResult holding user rank data into a HomeCountVO, emitted once, by calling
 * parseRankInfo on the model held by the UserRankMapFunc mapper.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.vo.HomeCountVO;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Observable;
import rx.Subscriber;

/**
 * 根据ApiResult获取用户排名信息数据，并构建HomeCountVO对象
 */
class UserRankOnSubscribe implements Observable.OnSubscribe<HomeCountVO> {
    final UserRankMapFunc mapper;
    final ApiResult result;

    UserRankOnSubscribe(UserRankMapFunc mapper,ApiResult result){
        this.mapper = mapper;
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
            String data = result.getData();
            WLog.debug("UserModel", "get user rank info response :" + data);
            HomeCountVO vo = mapper.model.parseRankInfo(data);
            subscriber.onNext(vo);
            subscriber.onCompleted();
        } catch (Exception e) {
            WLog.errorWithThrowable("UserModel", "get user rank info error", e);
            subscriber.onError(e);
        }
    }
}
