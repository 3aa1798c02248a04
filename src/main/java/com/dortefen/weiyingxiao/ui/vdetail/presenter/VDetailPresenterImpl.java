/*
 * Presenter for the detail screen: init reads the info id from the launching intent and creates
 * the model, onCreate starts loading, and the results go to VDetailSubscriber, which drives the
 * view. shareTab only forwards to the view.
 */
package com.dortefen.weiyingxiao.ui.vdetail.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.weiyingxiao.model.InfoDetailModel;
import com.dortefen.weiyingxiao.ui.vdetail.contract.VDetailPresenter;
import com.dortefen.weiyingxiao.ui.vdetail.contract.VDetailView;
import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the detail pages for infoId and routes tab shares to the view.
 */
public class VDetailPresenterImpl extends BaseActivityPresenter<VDetailView> implements VDetailPresenter {

    private InfoDetailModel repository;

    private String infoId;

    // 加载详情页列表并显示为标签
    private void fetchH5PageAndShowTabs() {
        // observeOn moves the subscriber's onNext, onCompleted and onError to the main thread,
        // which they need because they touch views.
        repository.fetchDetail(infoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VDetailSubscriber(this));
    }

    @Override
    public void shareTab(int tabIndex) {
        view.sharePage(tabIndex);
    }

    @Override
    public void init(Context context, VDetailView target, Bundle savedInstanceState, Intent intent) {
        super.init(context, target, savedInstanceState, intent);
        // Same key that VDetailActivity.start writes; it is null when the activity was launched
        // without that extra.
        this.infoId = intent.getStringExtra("key_infoid");
        repository = new InfoDetailModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after init, so infoId and the repository are already set.
        fetchH5PageAndShowTabs();
    }
}
