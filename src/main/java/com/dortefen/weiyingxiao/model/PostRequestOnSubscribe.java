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
    final String path;
    /**
     * Receives BaseModel's shouldRefreshToken argument and passes it unchanged as postForm's
     * second argument.
     */
    final boolean cacheable;
    /**
     * Alternating key/value strings, e.g. {"infoid", path}.
     */
    final String[] headers;

    PostRequestOnSubscribe(BaseModel model, String url, boolean cacheable, String[] headers) {
        this.model = model;
        this.path = url;
        this.cacheable = cacheable;
        this.headers = headers;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            String requestResult = HttpEngine.getInstance()
                    .postForm(this.path, cacheable, headers);
            subscriber.onNext(requestResult);
        } catch (Exception e) {
            // Failures are logged, recorded with the url, then forwarded to onError.
            WLog.errorWithThrowable("BaseModel", "Request server api error", e);
            WLog.recordError("BaseModel", "requestApiByPost",
                    "request server api error,url=" + this.path, e, 0);
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
