/*
 * Drives the home screen: it shows the share title and banner, loads a header built from user
 * counts and the rank menu plus pages of ten info items, and reports shares. refreshAll
 * concatenates the header and page 1 into one list for showContent, while loadNextPage appends
 * later pages. Both are gated by the static isLoading flag, which the subscribers clear through
 * resetLoading. pageIndex is shared with HomeInfoListMapper, which advances it as pages arrive.
 * init must run before onCreate, since it creates the models that onCreate uses.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.weiyingxiao.model.HomeCountModel;
import com.dortefen.weiyingxiao.model.InfoListModel;
import com.dortefen.weiyingxiao.model.ShareReporter;
import com.dortefen.weiyingxiao.ui.main.contract.HomePresenter;
import com.dortefen.weiyingxiao.ui.main.contract.HomeView;
import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HomePresenterImpl extends BaseFragmentPresenter<MainPresenter, HomeView> implements HomePresenter {

    /**
     * This is the next page to fetch. It is reset to 1 on a full reload and raised once per
     * fetched page. At 8 or more, loadNextPage stops paging.
     */
    volatile int pageIndex;
    /**
     * Each field holds only the latest subscriber of its kind, kept so unsubscribeAll can cancel
     * it in onDestroy.
     */
    private Subscriber<List<HomeContentVO>> refreshSubscriber;
    private Subscriber<List<HomeContentVO>> loadMoreSubscriber;
    private Subscriber<Long> shareSubscriber;
    /**
     * This field is static, so it is shared by every HomePresenter instance. While it is true,
     * both refreshAll and loadNextPage return without starting a request.
     */
    private static volatile boolean isLoading = false;

    private HomeCountModel dataApi;
    private InfoListModel contentApi;
    private ShareReporter shareApi;


    private void showTitleAndBanner() {
        String title = dataApi.getShareTitle();
        String imageUrl = dataApi.getShareImage();
        view.showTitle(title);
        view.showBannerImage(imageUrl);
    }

    @Override
    public void init(Context context, HomeView view, Bundle savedInstanceState, Intent intent) {
        super.init(context, view, savedInstanceState, intent);
        pageIndex = 1;
        dataApi = new HomeCountModel();
        contentApi = new InfoListModel();
        shareApi = new ShareReporter();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Title and banner are read directly from the model, before the first network load starts.
        showTitleAndBanner();
        refreshAll();
    }

    @Override
    public void reportShare(ShareInfo shareInfo) {
        // The report is observed on the main thread because ShareReportSubscriber updates the view
        // in onNext.
        Observable<Long> shareObservable = shareApi.reportShare(shareInfo);
        shareSubscriber = new ShareReportSubscriber(this, shareInfo);
        shareObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareSubscriber);
    }

    @Override
    public void shareAndRecord(ShareInfo shareInfo){
        share(shareInfo);
    }

    /**
     * Synchronized on the presenter, the same lock that refreshAll and loadNextPage hold, so
     * clearing the flag cannot interleave with their check-and-set.
     */
    final synchronized void resetLoading() {
        isLoading = false;
        view.hideLoading();
    }

    private Observable<HomeContentVO> loadCountObservable() {
        // observeOn comes before map so TodayShareFilter touches the view on the main thread;
        // zipWith then pairs each user-data item with the matching rank-menu item, so a header is
        // emitted only once both have arrived.
        return dataApi.loadUserData()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new TodayShareFilter(this))
                .zipWith(dataApi.loadRankMenu(), new CountRankZipper(this));
    }

    private Observable<HomeContentVO> loadContentObservable() {
        // pageIndex is read when this method is called, so the request asks for the page current
        // at that moment; HomeInfoListMapper advances it later, when the page arrives.
        return contentApi.fetchInfoList(pageIndex, 10)
                .flatMap(new HomeInfoListMapper(this));
    }

    private void unsubscribeAll() {
        if (refreshSubscriber != null) {
            refreshSubscriber.unsubscribe();
        }

        if (loadMoreSubscriber != null) {
            loadMoreSubscriber.unsubscribe();
        }

        if (shareSubscriber != null) {
            shareSubscriber.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the subscribers from calling the destroyed view.
        unsubscribeAll();
        // a load cut off here never completes, so it must not block the next presenter
        isLoading = false;
    }

    @Override
    public void openMineTab() {
        // activityPresenter comes from BaseFragmentPresenter and lets the home tab switch the host
        // screen to its mine tab.
        activityPresenter.selectMineTab();
    }

    @Override
    public synchronized void loadNextPage() {
        // page index 8 means there is nothing more to load
        if (!isLoading && pageIndex < 8) {
            // Set before subscribing, so a second call made during the request returns at once.
            isLoading = true;
            Observable<HomeContentVO> contentObservable = loadContentObservable();
            loadMoreSubscriber = new LoadMoreSubscriber(this);
            // toList collects a whole page into one list, so appendContent gets a single batch per
            // page.
            contentObservable
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loadMoreSubscriber);
        }
    }

    @Override
    public synchronized void refreshAll() {
        if (!isLoading) {
            isLoading = true;
            // Reset before loadContentObservable is built, since that call reads pageIndex and a
            // refresh must fetch page 1.
            pageIndex = 1;
            refreshSubscriber = new RefreshAllSubscriber(this);
            // concat subscribes to the content request only after the header stream completes, so
            // the header entry comes first in the list; an error in either part fails the whole
            // refresh.
            Observable.concat(loadCountObservable(), loadContentObservable())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toList()
                    .subscribe(refreshSubscriber);
        }
    }


}
