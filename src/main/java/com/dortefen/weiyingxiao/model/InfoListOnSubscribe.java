/*
 * Parses one ApiResult from the list request into a List of HomeInfoVO, emitted once, through the
 * model held by the InfoListMapFunc mapper.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取资讯列表数据
 */
class InfoListOnSubscribe implements Observable.OnSubscribe<List<HomeInfoVO>> {
    final InfoListMapFunc mapper;
    final ApiResult result;

    InfoListOnSubscribe(InfoListMapFunc mapper,ApiResult result){
        this.mapper = mapper;
        this.result = result;
    }
    @Override
    public void call(Subscriber<? super List<HomeInfoVO>> subscriber) {
        try {
            // ERROR emits null and completes, so a subscriber must accept a null list.
            if (result.getState() == State.ERROR) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            String jsonData = result.getData();
            List<HomeInfoVO> infoList = mapper.model.parseInfoList(jsonData);
            subscriber.onNext(infoList);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
