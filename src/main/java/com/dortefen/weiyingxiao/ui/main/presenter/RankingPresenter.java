/*
 * Loads the ranking menu list from MenuModel when the fragment is created and again when it stops,
 * and renders at most its first two entries as tabs through the view. Results are delivered on the
 * main thread, and each load creates a new RankingMenuSubscriber. init must run before onCreate,
 * because it creates the model that loadRankMenu uses.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.weiyingxiao.model.MenuModel;
import com.dortefen.weiyingxiao.ui.main.contract.LoginPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.LoginView;
import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for 排行菜单
 */
public class RankingPresenter extends BaseFragmentPresenter<MainPresenter, LoginView> implements LoginPresenter {
    private MenuModel menuRepository;
    private Subscriber<List<MenuVo>> rankingMenuSubscriber;

    @Override
    public void onCreate() {
        super.onCreate();
        loadRankMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        loadRankMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeRankMenu();
    }

    private void unsubscribeRankMenu() {
        if (rankingMenuSubscriber != null) {
            rankingMenuSubscriber.unsubscribe();
        }
    }

    /**
     * Hides both tabs first so a shorter list clears stale ones: one menu shows only the first
     * tab, while three menus show the first two and ignore the third. menus must be non-null.
     */
    void showRankingMenus(List<MenuVo> menus) {
        view.hideTabs();
        if (menus.size() > 0) {
            MenuVo firstMenu = menus.get(0);
            view.showFirstTab(firstMenu.getName(), firstMenu.getUrl());
        }
        if (menus.size() > 1) {
            MenuVo secondMenu = menus.get(1);
            view.showSecondTab(secondMenu.getName(), secondMenu.getUrl());
        }
    }

    @Override
    public void init(Context context, LoginView view, Bundle savedInstanceState, Intent intent) {
        super.init(context, view, savedInstanceState, intent);
        menuRepository = new MenuModel();
    }

    private void loadRankMenu() {
        Observable<List<MenuVo>> rankingMenuObservable = menuRepository.fetchRankMenus();

        // Stored so onDestroy can cancel the pending load.
        rankingMenuSubscriber = new RankingMenuSubscriber(this);
        rankingMenuObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(rankingMenuSubscriber);
    }
}
