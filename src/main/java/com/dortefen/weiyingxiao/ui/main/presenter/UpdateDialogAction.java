/*
 * Receives each UpdateInfo from MainPresenterImpl.checkUpdate, on the main thread because of the
 * observeOn there, and hands it to the main view to show the update dialog.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.utils.UpdateInfo;

import rx.functions.Action1;

class UpdateDialogAction implements Action1<UpdateInfo> {
   private final MainPresenterImpl mainPresenter;

   UpdateDialogAction(MainPresenterImpl mainPresenter) {
      this.mainPresenter = mainPresenter;
   }

   public void showUpdateDialog(UpdateInfo updateInfo) {
      mainPresenter.view.showUpdateDialog(updateInfo);
   }

   @Override
   public void call(UpdateInfo updateInfo) {
      showUpdateDialog(updateInfo);
   }
}
