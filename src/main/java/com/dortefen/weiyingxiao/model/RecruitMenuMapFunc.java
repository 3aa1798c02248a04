/*
 * flatMap step of MenuModel.fetchMineMenus: it wraps each ApiResult in a RecruitMenuOnSubscribe,
 * which, once subscribed, parses the personal-center menus with the model's parseMenus.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.MenuVo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 个人中心招聘菜单数据处理
 */
class RecruitMenuMapFunc implements Func1<ApiResult, Observable<List<MenuVo>>> {
    final MenuModel model;

    RecruitMenuMapFunc(MenuModel model) {
        this.model = model;
    }

    @Override
    public Observable<List<MenuVo>> call(ApiResult result) {
        return Observable.create(new RecruitMenuOnSubscribe(this, result));
    }
}
