package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

import rx.Subscriber;

/**
 * Handles the single result of a share report. The emitted Long is the id of the shared info, which
 * the view marks as shared.
 */
class ShareReportSubscriber extends Subscriber<Long> {
   private final HomePresenterImpl presenter;
   private final ShareInfo shareInfo;

   ShareReportSubscriber(HomePresenterImpl presenter, ShareInfo shareInfo) {
      this.presenter = presenter;
      this.shareInfo = shareInfo;
   }

   /**
    * A null value would throw on longValue().
    */
   public void showShareResult(Long infoId) {
      WLog.debug("HomePresenter", "share report success");
      presenter.view.markInfoShared(infoId.longValue());
      presenter.view.showSharedToday(true);
   }

   @Override
   public void onCompleted() {
      WLog.debug("HomePresenter", "share report complete,shareinfo=" + shareInfo);
   }

   /**
    * Errors are only logged. The view is not told.
    */
   @Override
   public void onError(Throwable e) {
      WLog.errorWithThrowable("HomePresenter", "share report error", e);
   }

   @Override
   public void onNext(Long infoId) {
      showShareResult(infoId);
   }
}
