package com.dortefen.weiyingxiao.ui.main.presenter;

import rx.Subscriber;

/**
 * Sets the visibility of the top-news tab badge from whether top news was already used: used hides
 * it. Nothing happens when that tab is missing.
 */
class TopNewsUnreadSubscriber extends Subscriber<Boolean> {
   private final MainPresenterImpl mainPresenter;

   TopNewsUnreadSubscriber(MainPresenterImpl mainPresenter) {
      this.mainPresenter = mainPresenter;
   }

   public void updateTopNewsBadge(Boolean used) {
      int index = mainPresenter.indexOfTab("头条");
      if (index != -1) {
         if (used) {
            mainPresenter.view.setTabBadgeVisible(index, false);
         } else {
            mainPresenter.view.setTabBadgeVisible(index, true);
         }
      }
   }

   @Override
   public void onCompleted() {
   }

   @Override
   public void onError(Throwable e) {
   }

   @Override
   public void onNext(Boolean used) {
      updateTopNewsBadge(used);
   }
}
