/*
 * flatMap step of InfoListModel.fetchInfoList: for each ApiResult it returns an Observable that,
 * once subscribed, parses the list through InfoListOnSubscribe and the model's parseInfoList.
 */
package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 获取资讯列表数据
 */
class InfoListMapFunc implements Func1<ApiResult, Observable<List<HomeInfoVO>>> {
    final InfoListModel model;

    InfoListMapFunc(InfoListModel model) {
        this.model = model;
    }

    @Override
    public Observable<List<HomeInfoVO>> call(ApiResult result) {
        return Observable.create(new InfoListOnSubscribe(this, result));
    }

}
