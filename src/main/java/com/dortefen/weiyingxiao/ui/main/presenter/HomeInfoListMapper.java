/*
 * Turns one fetched info page into a stream of HomeContentVO items and advances
 * HomePresenterImpl.pageIndex, the paging state it shares with the presenter;
 * loadContentObservable flat-maps each page through it.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class HomeInfoListMapper implements Func1<List<HomeInfoVO>, Observable<HomeContentVO>> {
   private final HomePresenterImpl presenter;

   HomeInfoListMapper(HomePresenterImpl presenter) {
      this.presenter = presenter;
   }

   public Observable<HomeContentVO> toContentObservable(List<HomeInfoVO> infoVOs) {
      // an empty first page shows a "no item" entry and stops further paging
      if (presenter.pageIndex == 1 && (infoVOs == null || infoVOs.isEmpty())) {
         HomeContentVO contentVO = new HomeContentVO();
         HomeInfoVO infoVO = new HomeInfoVO();
         infoVO.setNoItem(true);
         contentVO.setHomeInfoVO(infoVO);
         presenter.pageIndex = 8;
         return Observable.just(contentVO);
      }

      // The index rises only after a page arrives, so a failed fetch leaves it unchanged and the
      // next request repeats that page. Starting from 1, seven pages of ten bring it to 8, which
      // ends paging.
      presenter.pageIndex++;
      // A later empty page emits nothing here, so nothing is appended, yet the index still
      // advances.
      return Observable.from(infoVOs).map(new HomeInfoWrapper(this));
   }

   @Override
   public Observable<HomeContentVO> call(List<HomeInfoVO> homeInfoVOs) {
      return toContentObservable(homeInfoVOs);
   }
}
