/*
 * flatMap step of MenuModel.fetchRankMenus: it wraps each ApiResult in a RankMenuOnSubscribe,
 * which parses the rank-tab menus with the model's parseMenus when subscribed.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.MenuVo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取排名列表菜单
 */
class RankMenuMapFunc implements Func1<ApiResult, Observable<List<MenuVo>>> {
    final MenuModel model;

    RankMenuMapFunc(MenuModel model) {
        this.model = model;
    }

    @Override
    public Observable<List<MenuVo>> call(ApiResult result) {
        return Observable.create(new RankMenuOnSubscribe(this,result));
    }
}
