/*
 * First step of BaseModel.requestApiByGet: when subscribed, it fetches the URL's text with the
 * shared HttpEngine and emits the raw response string for GetResultFunc to parse.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Observable;
import rx.Subscriber;

/**
 * Get 请求回调实现
 */
class GetRequestOnSubscribe implements Observable.OnSubscribe<String>{

    final BaseModel model;
    /**
     * This is the full URL, with the query already appended by requestApiByGet.
     */
    final String url;
    GetRequestOnSubscribe(BaseModel model, String url){
        this.model = model;
        this.url = url;
    }
    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            String requestResult = HttpEngine.getInstance().getText(url);
            subscriber.onNext(requestResult);
        } catch (Exception e) {
            // Failures are logged and recorded together with the url before onError is sent.
            WLog.errorWithThrowable("BaseModel", "Request server api error", e);
            WLog.recordError("BaseModel", "requestApiByGet", "request server api error,url=" + url, e, 0);
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
