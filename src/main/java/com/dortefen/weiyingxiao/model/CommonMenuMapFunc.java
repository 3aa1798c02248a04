/*
 * flatMap step of MenuModel.fetchCommonMenus: it wraps each ApiResult in a CommonMenuOnSubscribe,
 * which parses the menus with the model's parseMenus when the new Observable is subscribed.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.MenuVo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class CommonMenuMapFunc implements Func1<ApiResult, Observable<List<MenuVo>>> {
    final MenuModel model;

    CommonMenuMapFunc(MenuModel model){
        this.model = model;
    }

    @Override
    public Observable<List<MenuVo>> call(ApiResult result) {
        return Observable.create(new CommonMenuOnSubscribe(this,result));
    }
}
