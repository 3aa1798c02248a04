/*
 * Receives the full reload list from HomePresenterImpl.refreshAll, header first and then the
 * page-one items, and replaces the home content with it. It shows the loading indicator when
 * subscribed and hides it through resetLoading on completion or error, which also clears the
 * shared loading flag.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.util.List;

import rx.Subscriber;

class RefreshAllSubscriber extends Subscriber<List<HomeContentVO>> {
   private final HomePresenterImpl presenter;

   RefreshAllSubscriber(HomePresenterImpl presenter) {
      this.presenter = presenter;
   }

   public void showAllData(List<HomeContentVO> data) {
      WLog.debug("HomePresenter", "begin set all data");
      presenter.view.showContent(data);
   }

   @Override
   public void onCompleted() {
      WLog.debug("HomePresenter", "end refresh all data");
      presenter.resetLoading();
   }

   @Override
   public void onError(Throwable e) {
      WLog.errorWithThrowable("HomePresenter", "refresh all data error", e);
      presenter.view.showToast("加载数据出错");
      presenter.resetLoading();
   }

   @Override
   public void onNext(List<HomeContentVO> data) {
      showAllData(data);
   }

   @Override
   public void onStart() {
      super.onStart();
      WLog.debug("HomePresenter", "begin refresh all data");
      // onStart runs on the thread that called refreshAll, inside subscribe and before any request
      // is made.
      presenter.view.showLoading();
   }
}
