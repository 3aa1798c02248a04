/*
 * flatMap step of MenuModel.clickMenu: it wraps each ApiResult in a MenuClickOnSubscribe, which
 * turns the result into one Boolean.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;

import rx.Observable;
import rx.functions.Func1;

class MenuClickMapFunc implements Func1<ApiResult, Observable<Boolean>> {
    final MenuModel model;

    MenuClickMapFunc(MenuModel model) {
        this.model = model;
    }

    @Override
    public Observable<Boolean> call(ApiResult result) {
        return Observable.create(new MenuClickOnSubscribe(this, result));
    }

}
