/*
 * Combines the user-count result and the rank-menu result from loadCountObservable into one
 * HomeContentVO. It copies the rank title, URL and ranking onto the count object, which becomes
 * the header entry of a full refresh.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeCountVO;

import rx.functions.Func2;

class CountRankZipper implements Func2<HomeCountVO, HomeCountVO, HomeContentVO> {
   private final HomePresenterImpl presenter;

   CountRankZipper(HomePresenterImpl presenter) {
      this.presenter = presenter;
   }

   public HomeContentVO mergeCountAndRank(HomeCountVO countVO, HomeCountVO rankVO) {
      HomeContentVO contentVO = new HomeContentVO();
      // A null rank item leaves the count object's own rank fields as they were.
      if (rankVO != null) {
         countVO.setRankTitle(rankVO.getRankTitle());
         countVO.setRankUrl(rankVO.getRankUrl());
         countVO.setRanking(rankVO.getRanking());
      }

      contentVO.setHomeCountVO(countVO);
      return contentVO;
   }

   @Override
   public HomeContentVO call(HomeCountVO countVO, HomeCountVO rankVO) {
      return mergeCountAndRank(countVO, rankVO);
   }
}
