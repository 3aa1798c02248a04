/*
 * Base class for the data models: it turns a URL and key/value parameters into an Observable of
 * ApiResult. The HTTP request runs when the Observable is subscribed, and the response string is
 * then mapped through a result function that also handles the need-login state.
 */
package com.dortefen.weiyingxiao.model;

import android.net.Uri;

import com.dortefen.weiyingxiao.dao.api.ApiResult;

import rx.Observable;

/**
 * 数据服务用户基类
 */
public class BaseModel {

    /**
     * The request runs on whatever scheduler the caller subscribes on, and the models shown add
     * subscribeOn(Schedulers.io()).
     */
    protected Observable<ApiResult> requestApiByPost(final String url, final boolean needEncode, final String[] params) {
        return Observable.create(new PostRequestOnSubscribe(this, url, needEncode, params))
                .flatMap(new PostResultFunc(this));
    }

    protected Observable<ApiResult> requestApiByGet(String url, String[] params) {
        // params alternate key and value, as for POST, and go into the query
        Uri.Builder query = Uri.parse(url).buildUpon();
        // The i + 1 bound drops a trailing key that has no value: three entries add one parameter,
        // and null params add none.
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            query.appendQueryParameter(params[i], params[i + 1]);
        }
        return Observable.create(new GetRequestOnSubscribe(this, query.build().toString()))
                .flatMap(new GetResultFunc(this));
    }
}
