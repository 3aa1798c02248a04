/*
 * Turns one ApiResult from the detail request into a List of VDetailPage, emitted once, by calling
 * parseLinks on the model held by the InfoDetailMapFunc mapper.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 根据返回的ApiResult 构建 List<VDetailPage>对象
 */
class InfoDetailOnSubscribe implements Observable.OnSubscribe<List<VDetailPage>> {
    final InfoDetailMapFunc mapper;
    final ApiResult result;

    InfoDetailOnSubscribe(InfoDetailMapFunc mapper, ApiResult result){
        this.mapper = mapper;
        this.result = result;
    }
    @Override
    public void call(Subscriber<? super List<VDetailPage>> subscriber) {
        try {
            // Unlike the menu and list subscribers, ERROR is thrown here, so it reaches the
            // subscriber as onError rather than as a null item.
            if(result.getState() == State.ERROR){
                throw new Exception("API ERROR");
            }
            String data = result.getData();
            WLog.debug("VModel","get infoid" + mapper.infoId + " vh5page data:" + data);
            List<VDetailPage> vDetailPages = mapper.model.parseLinks(data);
            subscriber.onNext(vDetailPages);
            subscriber.onCompleted();
        } catch (Exception e) {
            // A JSONException from parseLinks arrives here as well.
            subscriber.onError(e);
        }
    }
}
