package com.dortefen.weiyingxiao.model;

import com.dortefen.weiyingxiao.dao.api.ApiResult;

import java.util.List;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 根据返回的ApiResult 构建 List<VDetailPage>对象
 */
class InfoDetailMapFunc implements Func1<ApiResult, Observable<List<VDetailPage>>> {
    final InfoDetailModel model;
    final String infoId;

    /**
     * infoId is used only so the subscriber can put it in its debug log.
     */
    InfoDetailMapFunc(InfoDetailModel model,String infoId){
        this.model = model;
        this.infoId = infoId;
    }

    @Override
    public Observable<List<VDetailPage>> call(ApiResult result) {
        return Observable.create(new InfoDetailOnSubscribe(this,result));
    }
}
