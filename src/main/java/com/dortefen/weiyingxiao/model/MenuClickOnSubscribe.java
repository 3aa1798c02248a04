/*
 * Turns the click-report ApiResult into a single Boolean, and onCompleted follows on every path.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.dao.api.State;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Observable;
import rx.Subscriber;

class MenuClickOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final MenuClickMapFunc mapper;
    final ApiResult result;

    MenuClickOnSubscribe(MenuClickMapFunc mapper,ApiResult result) {
        this.mapper = mapper;
        this.result = result;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        try {
            // ERROR emits false, and the early return still runs the finally block, so the stream
            // completes.
            if (result.getState() == State.ERROR) {
                subscriber.onNext(false);
                return;
            }
            String data = result.getData();
            WLog.debug("MenuModel", "report menu click response : " + data);
            // parseBoolean gives true only for "true", ignoring case. Anything else, null data
            // included, gives false.
            Boolean success = Boolean.parseBoolean(data);
            subscriber.onNext(success);
        } catch (Exception e) {
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
