/*
 * Turns one ApiResult from the rank menu request into a List of MenuVo, emitted once, by calling
 * parseMenus on the MenuModel held by the mapper.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取排名列表菜单
 */
class RankMenuOnSubscribe implements Observable.OnSubscribe<List<MenuVo>> {
    final RankMenuMapFunc mapper;
    final ApiResult result;

    RankMenuOnSubscribe(RankMenuMapFunc mapper,ApiResult result){
        this.mapper = mapper;
        this.result = result;
    }
    @Override
    public void call(Subscriber<? super List<MenuVo>> subscriber) {
        try {
            // ERROR emits null and completes instead of failing, so subscribers must handle a null
            // list.
            if (result.getState() == State.ERROR) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            String data = result.getData();
            WLog.debug("MenuModel", "rank tab menu data:" + data);
            List<MenuVo> menus = mapper.model.parseMenus(data);
            subscriber.onNext(menus);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
