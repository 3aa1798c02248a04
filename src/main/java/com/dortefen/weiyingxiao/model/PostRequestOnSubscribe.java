/*
 * First step of BaseModel.requestApiByPost: when subscribed, it posts the form with the shared
 * HttpEngine and emits the raw response string, which PostResultFunc then parses. It runs on
 * whatever thread subscribes, and the models shown move it to the IO scheduler.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Observable;
import rx.Subscriber;

/**
 * Post请求回调
 */
class PostRequestOnSubscribe implements Observable.OnSubscribe<String> {
    final BaseModel model;
    final String url;
    /**
     * BaseModel's needEncode argument, passed unchanged to postForm: when true, the values are
     * added to the form as already encoded.
     */
    final boolean needEncode;
    /**
     * Alternating key/value strings, e.g. {"infoid", infoId}.
     */
    final String[] params;

    PostRequestOnSubscribe(BaseModel model, String url, boolean needEncode, String[] params) {
        this.model = model;
        this.url = url;
        this.needEncode = needEncode;
        this.params = params;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            String requestResult = HttpEngine.getInstance()
                    .postForm(this.url, needEncode, params);
            subscriber.onNext(requestResult);
        } catch (Exception e) {
            // Failures are logged and recorded with the url, under the name requestApiByPost,
            // before onError is sent.
            WLog.errorWithThrowable("BaseModel", "Request server api error", e);
            WLog.recordError("BaseModel", "requestApiByPost",
                    "request server api error,url=" + this.url, e, 0);
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
