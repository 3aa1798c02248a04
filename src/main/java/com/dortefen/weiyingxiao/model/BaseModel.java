package com.dortefen.weiyingxiao.model;

import android.net.Uri;

import com.dortefen.weiyingxiao.dao.api.ApiResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * 数据服务用户基类
 */
public class BaseModel {

    /**
     * Builds a lazy POST chain. Nothing is sent until subscription, and the raw response string is
     * then turned into an ApiResult.
     */
    protected Observable<ApiResult> requestApiByPost(final String url, final boolean needEncode, final String[] params) {
        Observable.OnSubscribe<String> onSubscribe = new PostRequestOnSubscribe(this, url, needEncode, params);
        Observable<String> observable = Observable.create(onSubscribe);
        Func1<String, Observable<ApiResult>> mapFunc = new PostResultFunc(this);
        Observable<ApiResult> resultObservable = observable.flatMap(mapFunc);
        return resultObservable;
    }

    /**
     * GET counterpart of the POST chain. The request also runs only on subscription, and
     * login-required responses end it empty.
     */
    protected Observable<ApiResult> requestApiByGet(String url, String[] params) {
        // params alternate key and value, as for POST, and go into the query
        Uri.Builder query = Uri.parse(url).buildUpon();
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            query.appendQueryParameter(params[i], params[i + 1]);
        }
        Observable.OnSubscribe<String> onSbuscribe  = new GetRequestOnSubscribe(this, query.build().toString());
        Observable<String> requestObservable = Observable.create(onSbuscribe);
        Func1<String, Observable<ApiResult>> resultFunc = new GetResultFunc(this);
        Observable<ApiResult> resultObservable = requestObservable.flatMap(resultFunc);
        return resultObservable;
    }
}
