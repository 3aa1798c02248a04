/*
 * Turns one ApiResult from the common-menu request into a List of MenuVo, emitted once, by calling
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

class CommonMenuOnSubscribe implements Observable.OnSubscribe<List<MenuVo>> {
    final CommonMenuMapFunc mapper;
    final ApiResult result;

    CommonMenuOnSubscribe(CommonMenuMapFunc mapper, ApiResult result) {
        this.mapper = mapper;
        this.result = result;
    }

    @Override
    public void call(Subscriber<? super List<MenuVo>> subscriber) {
        try {
            // An ERROR state is not sent as an error: the code emits null and then completes, so
            // subscribers must handle a null list.
            if (result.getState() == State.ERROR) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            String data = result.getData();
            WLog.debug("MenuModel", "mine common menu data:" + data);
            List<MenuVo> menus = mapper.model.parseMenus(data);
            subscriber.onNext(menus);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
