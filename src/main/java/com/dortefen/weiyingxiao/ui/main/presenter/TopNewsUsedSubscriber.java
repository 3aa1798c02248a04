/*
 * Handles the result of marking top news as used: each result re-queries the unread state through
 * subscribeUnreadStatus so the top-news badge follows, then logs success or failure. Errors are
 * swallowed, so a failed call leaves the badge as it was.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Subscriber;

class TopNewsUsedSubscriber extends Subscriber<Boolean> {
   private final MainPresenterImpl mainPresenter;

   TopNewsUsedSubscriber(MainPresenterImpl mainPresenter) {
      this.mainPresenter = mainPresenter;
   }

   public void refreshTopNews(Boolean result) {
      mainPresenter.subscribeUnreadStatus();
      if (result){
         WLog.debug("MainPresenter","set topnew used success");
      }else {
         WLog.debug("MainPresenter","set topnew used faile");
      }
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void onNext(Boolean result) {
      refreshTopNews(result);
   }
}
